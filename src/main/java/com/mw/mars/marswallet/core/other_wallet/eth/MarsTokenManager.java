/*
 * TokenManager bound to one fixed hex string, passed to the parent constructor.
 */
package com.mw.mars.marswallet.core.other_wallet.eth;

public final class MarsTokenManager extends TokenManager {
    static {
        new MarsTokenManagerCompanion(null);
    }

    public MarsTokenManager() {
        super("0x9ccb23ad85581f960a212e0e91409e96ee73544d");
    }
}
