/*
 * Passes fingerprint events from the dialog's AuthCallback and cancel button to the matching
 * FingerprintDialogView methods, and keeps no state of its own.
 */
package com.mw.mars.marswallet.screens.fingerprint_dialog

import com.mw.mars.marswallet.base_screen.BasePresenter

class FingerprintPresenter(
    view: FingerprintDialogView,
    repository: FingerprintDialogRepository
) : BasePresenter<FingerprintDialogView, FingerprintDialogRepository>(view, repository),
    FingerprintDialogPresenter {


    override fun onPasswordEntered(str: String) {
        view.error(str)
    }

    fun onCancel() {
        view.cancel()
    }

    override fun onFingerprintFailed() {
        view.showPasswordInput()
    }

    override fun init() {
        super.init()
        // super.init runs first, then the view connects the sensor callback to this presenter.
        view.init()
    }

    override fun onSuccess() {
        view.showFingerprintError()
    }

    /**
     * Listening starts when the dialog shows, before the base class handles the start.
     */
    override fun onStart() {
        view.startFingerprintListening()
            super.onStart()
    }
}
