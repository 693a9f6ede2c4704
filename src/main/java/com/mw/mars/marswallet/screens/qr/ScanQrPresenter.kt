/*
 * Handles picking a picture: a cancel click opens the view's image chooser, and the view decodes
 * the picked URI. A missing or blank result triggers the error alert; any other result is
 * delivered as a scan.
 */
package com.mw.mars.marswallet.screens.qr

import android.net.Uri
import com.mw.mars.marswallet.base_screen.BasePresenter

class ScanQrPresenter(currentView: QrView, currentRepository: QrRepository,) :BasePresenter<QrView, QrRepository>(currentView, currentRepository), QrPresenter {


	override fun onCancelClicked() {
		view.startScanner()
	}

	override fun handleImageUri(uri: Uri?) {

		val result = view.decodeUri(uri)

		if (result == null || result.text.isNullOrBlank()) {
			view.stopScanner()
		} else {
			view.onBarcodeScanned(result)
		}

	}

	override fun hasStatus(): Boolean {
		return true
	}


}
