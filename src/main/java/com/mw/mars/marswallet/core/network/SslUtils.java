/*
 * Builds a TLS socket factory from an SSLContext initialised with null key and trust managers,
 * which makes the JDK use its installed default managers.
 */
package com.mw.mars.marswallet.core.network;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public abstract class SslUtils {
    public static final SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, (TrustManager[]) null, new SecureRandom());
            factory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any failure is only printed, so callers receive null.
            e.printStackTrace();
        }
        return factory;
    }
}
