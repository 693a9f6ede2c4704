/*
 * Holds one RequestSender, created when the class loads and returned by every getManager call.
 */
package com.mw.mars.marswallet.core.request;

final class SingletonHolder {
    public static final SingletonHolder instance = new SingletonHolder();
    private static RequestSender manager;

    private SingletonHolder() {
    }

    static {
        manager = new RequestSender();
    }

    public final RequestSender getManager() {
        return manager;
    }
}
