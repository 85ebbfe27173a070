/*
 * STAND-IN for the ksoap2 SOAP client library, which no package registry serves: only the classes and members
 * that app.sales.soap.SalesSoapService and app.card.ContractsCardReader call, written from those callers. It does
 * the real work: a SOAP 1.1 POST over HttpURLConnection and the answer parsed into SoapObject/SoapPrimitive trees.
 */
package org.ksoap2;

/** One HTTP header of a request. */
public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
