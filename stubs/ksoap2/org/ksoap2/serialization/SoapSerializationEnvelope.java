// Stand-in for the ksoap2 library (not served by Maven Central): only the members SoapRequest calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** An envelope whose body is a SoapObject; dotNet qualifies the parameters with the method's namespace. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	/**
	 * Registers no type mappings, unlike the ksoap2 constructor.
	 */
	public SoapSerializationEnvelope(int version) {
		super(version);
	}
}
