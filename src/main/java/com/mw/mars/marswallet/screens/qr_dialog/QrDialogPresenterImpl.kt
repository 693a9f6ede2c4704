/*
 * Presents the QR dialog: it copies address and amount from the view into state on creation, and
 * passes bitmaps to the repository before showing what it returns.
 */
package com.mw.mars.marswallet.screens.qr_dialog

import android.graphics.Bitmap

import com.mw.mars.marswallet.base_screen.BasePresenter

class QrDialogPresenterImpl(view: QrDialogView, repository: QrDialogRepository, private val state: QrDialogState) :
    BasePresenter<QrDialogView, QrDialogRepository>(view, repository), QrDialogPresenter {
    override fun saveBitmap(bitmap: Bitmap) {
        view.showImage(repository.saveBitmap(bitmap))
    }

    override fun onViewCreated() {
        super.onViewCreated()
        state.address = view.getAddress()
        state.amount = view.getAmount()
        // No QR is drawn while the address is null.
        state.address?.run { view.showQr(this, state.amount) }
    }
}
