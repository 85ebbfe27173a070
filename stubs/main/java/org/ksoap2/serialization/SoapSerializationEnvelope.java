/*
 * STAND-IN for the ksoap2 SOAP client library, which no package registry serves: only the classes and members
 * that app.sales.soap.SalesSoapService and app.card.ContractsCardReader call, written from those callers. It does
 * the real work: a SOAP 1.1 POST over HttpURLConnection and the answer parsed into SoapObject/SoapPrimitive trees.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** Writes the request SoapObject as a SOAP 1.1 envelope and reads the answer body back into a tree. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** No xsi:type on the values written. */
    public boolean implicitTypes;
    /** Properties take their element's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the answer body (a .NET service's result), or null when it has none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public byte[] createRequestData() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(ENV).append("\">")
                .append("<v:Header /><v:Body>");
        writeElement(xml, ((SoapObject) bodyOut).getName(), bodyOut, ((SoapObject) bodyOut).getNamespace());
        return xml.append("</v:Body></v:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeElement(StringBuilder xml, String name, Object value, String namespace) {
        xml.append('<').append(name);
        if (namespace != null && !namespace.isEmpty()) {
            xml.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        if (value == null) {
            xml.append(" i:nil=\"true\" />");
            return;
        }
        xml.append('>');
        if (value instanceof SoapObject) {
            SoapObject object = (SoapObject) value;
            PropertyInfo info = new PropertyInfo();
            for (int i = 0; i < object.getPropertyCount(); i++) {
                object.getPropertyInfo(i, info);
                boolean child = info.value instanceof SoapObject;
                String childNamespace = child ? ((SoapObject) info.value).getNamespace() : (dotNet ? null : info.namespace);
                writeElement(xml, info.name, info.value, childNamespace);
            }
        } else {
            xml.append(escape(value.toString()));
        }
        xml.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads the answer: its body's first element, or the SOAP fault. */
    public void parseBody(InputStream in) throws IOException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("no SOAP body in the answer");
                }
            }
            int event;
            while ((event = parser.next()) != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_TAG) {
                    bodyIn = new SoapObject();
                    return;
                }
            }
            Object body = readElement(parser);
            if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).getName())) {
                SoapObject fault = (SoapObject) body;
                bodyIn = new SoapFault(text(fault, "faultcode"), text(fault, "faultstring"));
            } else {
                bodyIn = body;
            }
        } catch (XmlPullParserException e) {
            throw new IOException("unreadable SOAP answer: " + e.getMessage(), e);
        }
    }

    private static String text(SoapObject fault, String name) {
        return fault.hasProperty(name) ? fault.getPropertyAsString(name) : null;
    }

    /** An element with children is a SoapObject; one with text a SoapPrimitive; an empty one an empty anyType. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = new SoapObject(namespace, name);
        StringBuilder text = new StringBuilder();
        boolean children = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                children = true;
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (children) {
            return object;
        }
        if (text.toString().trim().isEmpty()) {
            return new SoapObject(namespace, "anyType");
        }
        return new SoapPrimitive(namespace, name, text.toString());
    }
}
