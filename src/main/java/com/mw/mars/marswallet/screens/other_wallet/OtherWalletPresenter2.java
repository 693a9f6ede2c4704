/*
 * Presenter contract for the other-wallet screen: opening a token transaction's detail for a given
 * address, and reacting to receive and send taps.
 */
package com.mw.mars.marswallet.screens.other_wallet;

import com.mw.mars.marswallet.base_screen.MvpPresenter;
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx;

public interface OtherWalletPresenter2 extends MvpPresenter<OtherWalletView> {
    void openTokenDetail(TokenTx transaction, String address);

    void onReceiveClicked();

    void onSendClicked();
}
