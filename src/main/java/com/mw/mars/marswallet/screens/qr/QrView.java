/*
 * View contract for QR scanning: receives BarcodeResult scans, decodes an image Uri into one, and
 * starts or stops the scanner.
 */
package com.mw.mars.marswallet.screens.qr;

import android.net.Uri;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.mw.mars.marswallet.base_screen.MvpView;

public interface QrView extends MvpView {

  void onBarcodeScanned(BarcodeResult result);

  BarcodeResult decodeUri(Uri uri);

  void startScanner();

  void stopScanner();
}
