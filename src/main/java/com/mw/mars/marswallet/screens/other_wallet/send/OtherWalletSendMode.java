/*
 * The two send modes, DEFAULT and MULTI, that SendView.setMode accepts.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

public enum OtherWalletSendMode {
    DEFAULT,
    MULTI
}
