package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO;

public final class Api {
    /**
     * Single shared instance; the private constructor blocks any other.
     */
    public static final Api INSTANCE = new Api();

    private Api() {
    }

    public final native Wallet createWallet(String walletPath, String mnemonic, String dictionary, String password, String startNodeAddress, boolean tokenOnly);

    public final native Wallet openWallet(String walletPath, String password, String startNodeAddress, String dictionary);

    public final native void closeWallet();

    public final native String[] getDictionary();

    public final native String[] createMnemonic();

    public final native boolean isWalletInitialized(String walletPath);

    public final native boolean isWalletRunning();

    public final native ConnResultDTO[] getBestConnects(boolean refresh);

    static {
        // This runs on first use of Api, before any native call can be made; if loading fails, the
        // class cannot initialise.
        System.loadLibrary("wallet-jni");
    }
}
