/*
 * AlertDialog subclass with only a protected no-argument constructor and no further behaviour.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import androidx.appcompat.app.AlertDialog;

public final class ExchangeProxyAddrDlg extends AlertDialog {

    protected ExchangeProxyAddrDlg() {
        super(null);
    }
}
