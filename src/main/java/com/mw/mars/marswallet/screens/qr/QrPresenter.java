package com.mw.mars.marswallet.screens.qr;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Binds the presenter to QrView: the title bar's right button picks a picture, whose QR code is then read.
 */
public interface QrPresenter extends MvpPresenter<QrView> {
  void onCancelClicked();

  void handleImageUri(android.net.Uri uri);
}
