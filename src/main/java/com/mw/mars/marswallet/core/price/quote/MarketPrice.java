package com.mw.mars.marswallet.core.price.quote;

/**
 * Price quote carried inside ApiResponse by getNewPrice, as a string.
 */
public abstract class MarketPrice {
    public final String getPrice() {
        throw null;
    }
}
