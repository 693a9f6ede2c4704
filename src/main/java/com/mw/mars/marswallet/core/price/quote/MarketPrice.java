/*
 * Holds a market price as text, exposed only through a getter.
 */
package com.mw.mars.marswallet.core.price.quote;

public class MarketPrice {
    private String price;

    public final String getPrice() {
        return price;
    }
}
