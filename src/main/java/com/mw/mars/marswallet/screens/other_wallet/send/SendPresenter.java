package com.mw.mars.marswallet.screens.other_wallet.send;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Binds MvpPresenter to SendView; declares no members of its own.
 */
public interface SendPresenter extends MvpPresenter<SendView> {
}
