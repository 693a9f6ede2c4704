/*
 * Repository contract that saves a Bitmap and returns the resulting File.
 */
package com.mw.mars.marswallet.screens.qr_dialog;

import android.graphics.Bitmap;

import com.mw.mars.marswallet.base_screen.MvpRepository;

import java.io.File;

public interface QrDialogRepository extends MvpRepository {

  File saveBitmap(Bitmap bitmap);
}
