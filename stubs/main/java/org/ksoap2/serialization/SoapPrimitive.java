/*
 * STAND-IN for the ksoap2 SOAP client library, which no package registry serves: only the classes and members
 * that app.sales.soap.SalesSoapService and app.card.ContractsCardReader call, written from those callers. It does
 * the real work: a SOAP 1.1 POST over HttpURLConnection and the answer parsed into SoapObject/SoapPrimitive trees.
 */
package org.ksoap2.serialization;

/** A text value of a SOAP answer. */
public class SoapPrimitive extends AttributeContainer {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
