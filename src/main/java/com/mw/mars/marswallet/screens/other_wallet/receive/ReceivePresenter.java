/*
 * Presenter contract for the receive screen, adding one action that copies the address.
 */
package com.mw.mars.marswallet.screens.other_wallet.receive;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ReceivePresenter extends MvpPresenter<ReceiveView> {
    void copyAddress();
}
