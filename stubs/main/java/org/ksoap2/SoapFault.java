/*
 * STAND-IN for the ksoap2 SOAP client library, which no package registry serves: only the classes and members
 * that app.sales.soap.SalesSoapService and app.card.ContractsCardReader call, written from those callers. It does
 * the real work: a SOAP 1.1 POST over HttpURLConnection and the answer parsed into SoapObject/SoapPrimitive trees.
 */
package org.ksoap2;

import java.io.IOException;

/** A SOAP fault answered by the server. */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
