/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (the library is served by no registry
 * here): holds the request object and hands back the reply's result text.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The whole request envelope as text. */
    public String toXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + ((SoapObject) bodyOut).toXml() + "</soap:Body></soap:Envelope>";
    }

    /** Text of the reply element's first child (its "...Result"), or of the element itself. */
    public Object getResponse() throws SoapFault {
        if (bodyIn == null) {
            throw new SoapFault("no reply received");
        }
        Element result = firstElement(bodyIn);
        return (result != null ? result : bodyIn).getTextContent();
    }
}
