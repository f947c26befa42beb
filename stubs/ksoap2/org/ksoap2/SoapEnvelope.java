/*
 * Stand-in for ksoap2-android's SoapEnvelope (the library is served by no registry here):
 * only what ApiRequests uses. Writes a SOAP 1.1 envelope and reads the reply's body.
 */
package org.ksoap2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The request body: a serialization.SoapObject. */
    public Object bodyOut;
    /** The reply body's first element, or null before a call. */
    public Element bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Reads a reply envelope; a SOAP Fault becomes a SoapFault. */
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Node body = root.getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) {
            throw new SoapFault("reply has no SOAP Body");
        }
        bodyIn = firstElement(body);
        if (bodyIn != null && "Fault".equals(bodyIn.getLocalName())) {
            Node text = bodyIn.getElementsByTagName("faultstring").item(0);
            throw new SoapFault(text != null ? text.getTextContent() : "SOAP Fault");
        }
    }

    public static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }
}
