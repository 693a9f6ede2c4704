package com.mw.mars.marswallet.screens.qr;

import android.net.Uri;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Binds the presenter to QrView: the title bar's picture choice and the picture chosen.
 */
public interface QrPresenter extends MvpPresenter<QrView> {

    void onCancelClicked();

    void handleImageUri(Uri uri);
}
