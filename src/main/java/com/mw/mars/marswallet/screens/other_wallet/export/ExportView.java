/*
 * View contract for the export screen, whose only operation displays a private key string.
 */
package com.mw.mars.marswallet.screens.other_wallet.export;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface ExportView extends MvpView {

    void showPrivateKey(String key);
}
