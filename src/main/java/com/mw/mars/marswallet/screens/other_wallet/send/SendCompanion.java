/*
 * Holds one shared OtherWalletSendFragmentDirections, built with a null argument when the class
 * loads.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

public abstract class SendCompanion {
    public static final OtherWalletSendFragmentDirections defaults = new OtherWalletSendFragmentDirections(null);
}
