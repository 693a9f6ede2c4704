/*
 * Presenter contract whose only added call hands over a Bitmap to be saved.
 */
package com.mw.mars.marswallet.screens.qr_dialog;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface QrDialogPresenter extends MvpPresenter<QrDialogView> { void saveBitmap(android.graphics.Bitmap bitmap); }
