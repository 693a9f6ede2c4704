/*
 * Carries the header's balance and dollar value as plain fields that can be replaced after
 * construction, while privacyMode is fixed once the object is made.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * The older wallet tab's header: the spendable ZYL balance and its value.
 */
public final class WalletHeaderData {
    private BigInteger balance;
    private BigDecimal amountDollar;
    private final boolean privacyMode;

    /**
     * Stores the references as given, with no null check on either amount.
     */
    public WalletHeaderData(BigInteger balance, BigDecimal amountDollar, boolean privacyMode) {
        this.balance = balance;
        this.amountDollar = amountDollar;
        this.privacyMode = privacyMode;
    }

    public BigInteger getBalance() {
        return balance;
    }

    public void setBalance(BigInteger balance) {
        this.balance = balance;
    }

    public BigDecimal getAmountDollar() {
        return amountDollar;
    }

    public void setAmountDollar(BigDecimal amountDollar) {
        this.amountDollar = amountDollar;
    }
}
