package com.mw.mars.marswallet.screens.qr;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Declares nothing beyond MvpPresenter; it binds the presenter to QrView.
 */
public interface QrPresenter extends MvpPresenter<QrView> { }
