/*
 * Adds one extra address accessor, getAddress2, to EthDataSource.
 */
package com.mw.mars.marswallet.core.other_wallet.eth;

public interface EthWallet extends EthDataSource{
    String getAddress2();
}
