/*
 * Hostname verifier that defers to the default HttpsURLConnection verifier.
 */
package com.mw.mars.marswallet.core.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {
    // Delegates to the platform's default hostname check.
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // A null hostname is rejected before the default verifier is consulted.
        return hostname != null && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
