/*
 * API host and key constants; the private constructor keeps INSTANCE the sole instance.
 */
package com.mw.mars.marswallet.core.other_wallet.eth.net;

public final class EthConst {
    public static final EthConst INSTANCE = new EthConst();
    public static final String API_KEY = "YOUR_ETHERSCAN_API_KEY";
    public static final String HOST = "https://api-cn.etherscan.com/";

    private EthConst() {
    }
}
