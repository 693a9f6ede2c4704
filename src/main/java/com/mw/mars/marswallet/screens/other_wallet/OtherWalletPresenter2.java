package com.mw.mars.marswallet.screens.other_wallet;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Adds nothing to MvpPresenter beyond binding it to OtherWalletView.
 */
public interface OtherWalletPresenter2 extends MvpPresenter<OtherWalletView> {
}
