/*
 * Stand-in for ksoap2-android's SoapFault (the library is served by no registry here):
 * a SOAP Fault reply, or a reply that is no SOAP envelope.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String message) {
        super(message);
    }
}
