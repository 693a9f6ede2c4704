/*
 * Holds one shared OtherWalletFragmentDirections, built with a null argument when the class loads.
 */
package com.mw.mars.marswallet.screens.other_wallet;

public abstract class OtherWallets {
    public static final OtherWalletFragmentDirections defaults = new OtherWalletFragmentDirections(null);
}
