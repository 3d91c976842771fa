// Stand-in for the ksoap2-android SoapSerializationEnvelope, which no registry here serves: only
// the members this app calls (dotNet, setOutputSoapObject, getResponse), plus the two methods
// HttpTransportSE uses to write the SOAP 1.1 request and read the reply.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** When set, each parameter is written in the request's namespace, as .NET services expect. */
	public boolean dotNet;

	private SoapObject request;
	private Object response;
	private String fault;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	/**
	 * The first child of the operation's response element: a SoapPrimitive for text, a SoapObject
	 * for an element with children (an empty SoapObject "anyType" for an empty element), or null.
	 * A SOAP fault in the reply throws.
	 */
	public Object getResponse() throws IOException {
		if (fault != null) {
			throw new IOException("SOAP fault: " + fault);
		}
		return response;
	}

	/** The request as a UTF-8 SOAP 1.1 envelope. */
	public byte[] requestBytes() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"").append(XSD).append("\"><soap:Body>");
		// With dotNet the parameters inherit the default namespace of the method element; without
		// it the method element is prefixed and the parameters carry no namespace.
		String method = dotNet ? request.name : "n0:" + request.name;
		sb.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(request.namespace)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.names.get(i);
			Object value = request.values.get(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\" />");
			} else {
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		sb.append("</").append(method).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads a reply envelope: keeps the response, or the fault string when the body holds a fault. */
	public void parseResponse(InputStream in) throws IOException {
		response = null;
		fault = null;
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// not every parser knows the feature
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Bad SOAP reply: " + e.getMessage(), e);
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		if (body == null) {
			throw new IOException("SOAP reply has no Body");
		}
		Element first = firstChild(body, null);
		if (first == null) {
			return;
		}
		if ("Fault".equals(localName(first)) && ENV.equals(first.getNamespaceURI())) {
			Element text = firstChild(first, "faultstring");
			fault = text != null ? text.getTextContent() : "unknown";
			return;
		}
		Element result = firstChild(first, null);
		if (result != null) {
			response = read(result);
		}
	}

	/** The fault string of the last reply read, or null. */
	public String faultString() {
		return fault;
	}

	private static Object read(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
			return new SoapObject("", "anyType");
		}
		boolean hasChildren = false;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				hasChildren = true;
				break;
			}
		}
		if (!hasChildren) {
			String text = e.getTextContent();
			if (text.length() == 0) {
				return new SoapObject("", "anyType");
			}
			return new SoapPrimitive(e.getNamespaceURI(), localName(e), text);
		}
		SoapObject o = new SoapObject(e.getNamespaceURI(), localName(e));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				o.addProperty(localName(n), read((Element) n));
			}
		}
		return o;
	}

	/** The first child element, with the given local name or any name when name is null. */
	private static Element firstChild(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			case '\r': sb.append("&#13;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
