/*
 * STAND-IN for the ksoap2 SOAP client library, which no package registry serves: only the classes and members
 * that app.sales.soap.SalesSoapService and app.card.ContractsCardReader call, written from those callers. It does
 * the real work: a SOAP 1.1 POST over HttpURLConnection and the answer parsed into SoapObject/SoapPrimitive trees.
 */
package org.ksoap2;

/** A SOAP envelope: the body sent and the body received. */
public class SoapEnvelope {
    public static final int VER11 = 110;

    public final int version;
    /** The request body, a SoapObject. */
    public Object bodyOut;
    /** The answer body: a SoapObject, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
