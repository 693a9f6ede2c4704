/*
 * Java bindings to the native wallet library: creating, opening and closing a wallet, checking its
 * state, producing mnemonics and dictionaries, and ranking node connections. Every method is a
 * static native call, so the singleton instance holds no state of its own.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO;

public final class Api {
    public static final Api INSTANCE = new Api();

    private Api() {
    }

    public static native Wallet createWallet(String walletPath, String mnemonic, String dictionary, String password, String startNodeAddress, boolean tokenOnly);

    public static native Wallet openWallet(String walletPath, String password, String startNodeAddress, String dictionary);

    public static native void closeWallet();

    public static native String[] getDictionary();

    public static native String[] createMnemonic();

    public static native boolean isWalletInitialized(String walletPath);

    public static native boolean isWalletRunning();

    public static native ConnResultDTO[] getBestConnects(boolean refresh);

    static {
        // Runs once when the class initializes, which happens before the first native method call,
        // so the bindings resolve against the loaded library.
        System.loadLibrary("wallet-jni");
    }
}
