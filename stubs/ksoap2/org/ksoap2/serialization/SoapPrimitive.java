// Stand-in for the ksoap2-android SoapPrimitive, which no registry here serves: a text element of
// a SOAP reply. toString() gives the element's text, as the app reads it.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String namespace;
	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
