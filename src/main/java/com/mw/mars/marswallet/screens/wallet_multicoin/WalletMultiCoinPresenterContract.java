package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Presenter contract for the multicoin wallet screen. It adds nothing beyond MvpPresenter bound to
 * WalletMultiCoinView.
 */
public interface WalletMultiCoinPresenterContract extends MvpPresenter<WalletMultiCoinView> {
}
