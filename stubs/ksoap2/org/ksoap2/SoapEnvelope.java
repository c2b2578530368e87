// Stand-in for the ksoap2 library (not served by Maven Central): only the members SoapRequest calls.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;

/** A SOAP envelope: the body element that is sent and the one that came back. */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/**
	 * Ignores version, unlike ksoap2, which keeps it and picks the envelope namespaces from it.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the reply's body element; a SOAP fault throws. */
	public Object getResponse() throws Exception {
		if (bodyIn instanceof Exception) {
			throw (Exception) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}
}
