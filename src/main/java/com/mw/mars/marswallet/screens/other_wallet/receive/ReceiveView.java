/*
 * View contract for the receive screen: it shows an address as text and as a QR code, and returns
 * a key string.
 */
package com.mw.mars.marswallet.screens.other_wallet.receive;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface ReceiveView extends MvpView {

    void showAddress(String address);

    void showQrCode(String address);

    String getKey();
}
