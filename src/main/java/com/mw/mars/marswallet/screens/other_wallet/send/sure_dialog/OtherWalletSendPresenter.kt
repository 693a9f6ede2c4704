/*
 * Passes the dialog's two taps straight back to the view with no logic of its own: close calls
 * cancel() and send calls showConfirmProgress().
 */
package com.mw.mars.marswallet.screens.other_wallet.send.sure_dialog

import com.mw.mars.marswallet.base_screen.BasePresenter

class OtherWalletSendPresenter(
        view: SureDialogView,
        repository: SureDialogRepository
) : BasePresenter<SureDialogView, SureDialogRepository>(view, repository), SureDialogPresenter {

    override fun onCancelClick() {
        view.cancel()
    }

    override fun onConfirmClick() {
        view.showConfirmProgress()
    }
}
