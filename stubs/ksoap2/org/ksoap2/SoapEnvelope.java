// Stand-in for the ksoap2-android SOAP envelope base class, which no registry here serves: only
// the members this app calls (the VER11 version constant) plus the SOAP 1.1 namespaces.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
