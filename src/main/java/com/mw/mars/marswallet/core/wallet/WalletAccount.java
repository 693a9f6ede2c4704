/*
 * Account contract: address, name, decimals, formatted balance, building transactions from amount,
 * recipient and gas values, and clearing.
 */
package com.mw.mars.marswallet.core.wallet;

import java.math.BigInteger;

public interface WalletAccount {
    TransactionResult buildTransaction(BigInteger sendAmount, String toAddress, BigInteger gasPrice, BigInteger gasLimit);

    void clear();

    String formatBalance(boolean preciseDecimal);

    String getAddress();

    int getDecimals();

    String getName();
}
