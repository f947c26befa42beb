/*
 * Stand-in for ksoap2-android's SoapObject (the library is served by no registry here):
 * a request element in a namespace, with named text properties.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String[]> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String propertyName, Object value) {
        properties.add(new String[]{propertyName, String.valueOf(value)});
        return this;
    }

    /** The element as XML, property values escaped. */
    public String toXml() {
        StringBuilder xml = new StringBuilder();
        xml.append('<').append(name).append(" xmlns=\"").append(escape(namespace)).append("\">");
        for (String[] p : properties) {
            xml.append('<').append(p[0]).append('>').append(escape(p[1])).append("</").append(p[0]).append('>');
        }
        return xml.append("</").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
