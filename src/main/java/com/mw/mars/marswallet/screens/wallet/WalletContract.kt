/*
 * Presenter contract of the wallet screen, with nothing beyond MvpPresenter.
 */
package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.base_screen.MvpPresenter

interface WalletContract : MvpPresenter<WalletView>
