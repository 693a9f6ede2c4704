package com.mw.mars.marswallet.screens.qr;

import android.net.Uri;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Declares nothing beyond MvpPresenter; it binds the presenter to QrView.
 */
public interface QrPresenter extends MvpPresenter<QrView> {
    void onCancelClicked();

    void handleImageUri(Uri uri);
}
