// Stand-in for the ksoap2-android HttpTransportSE, which no registry here serves: only the members
// this app calls. call() posts the envelope as SOAP 1.1 over HttpURLConnection and reads the reply
// into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	/** timeout is the connect and read timeout in milliseconds. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] body = envelope.requestBytes();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 400) {
				String message = "HTTP " + status;
				InputStream err = conn.getErrorStream();
				if (err != null) {
					try {
						envelope.parseResponse(err);
						if (envelope.faultString() != null) {
							message += ", SOAP fault: " + envelope.faultString();
						}
					} catch (IOException e) {
						// not a SOAP body; the status alone is reported
					} finally {
						err.close();
					}
				}
				throw new IOException(message);
			}
			InputStream in = conn.getInputStream();
			try {
				envelope.parseResponse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
