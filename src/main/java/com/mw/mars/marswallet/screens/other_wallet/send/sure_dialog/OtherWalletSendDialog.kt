/*
 * A confirmation dialog that slides up from the bottom and shows a send's amount, paying and
 * receiving addresses and fee, taken from the constructor and written into the views in
 * onViewCreated. Taps on send and close go to OtherWalletSendPresenter, which calls back into this
 * view: confirm runs the confirm callback and then dismisses, while close only dismisses. Both
 * paths end in onDismiss, which runs the dismiss callback and drops both callbacks.
 */
package com.mw.mars.marswallet.screens.other_wallet.send.sure_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.mw.mars.marswallet.base_screen.BaseDialogFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import com.dallelin.common.drawable.DialogThemeHelper
import kotlinx.android.synthetic.main.dialog_send_sure.*

class OtherWalletSendDialog(
        private val money: String = "",
        private val payAddress: String = "",
        private val receiveAddress: String = "",
        private val fee: String = ""
) :
        BaseDialogFragment<OtherWalletSendPresenter>(),
        SureDialogView {

    // Set only through create(); if the dialog is built directly, or rebuilt after a rotation, they
    // stay null and confirm or dismiss run nothing extra.
    private var onConfirmCallback: (() -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null


    // The confirm callback runs before dismiss(), and dismiss() leads to onDismiss, so on this
    // path the caller gets onConfirm and then onDismiss.
    override fun showConfirmProgress() {
        onConfirmCallback?.invoke()
        dismiss()
    }

    override fun getDialogTheme(): Int {
        return DialogThemeHelper.getDialogTheme(App.context)
    }

    // Listeners are set here and removed in clearListeners, so the two methods must keep the same
    // pair of views.
    override fun addListeners() {
        btn_send.setOnClickListener { presenter?.onConfirmClick() }
        iv_close.setOnClickListener { presenter?.onCancelClick() }
    }

    override fun cancel() {
        dismiss()
    }

    override fun clearListeners() {
        btn_send.setOnClickListener(null)
        iv_close.setOnClickListener(null)
    }

    override fun getAnimationStyle() = R.style.BaseDialogBottomSlideAnimation
    override fun getDialogGravity() = Gravity.BOTTOM
    override fun onControllerGetContentLayoutId() = R.layout.dialog_send_sure
    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT
    // A tap outside the dialog does not cancel it.
    override fun isCanceledOnTouchOutside() = false

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return OtherWalletSendPresenter(this, SureDialogRepositoryImpl())
    }


    // Nulling both callbacks after the first run means a repeated onDismiss invokes nothing, and
    // the dialog stops holding the caller's lambdas.
    override fun onDismiss(dialog: DialogInterface) {
        onDismissCallback?.invoke()
        onConfirmCallback = null
        onDismissCallback = null
        super.onDismiss(dialog)
    }

    // Texts are set after super so the synthetic views exist; a dialog built without arguments
    // shows empty strings.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_value.text = money
        tv_pay_address.text = payAddress
        tv_receive_address.text = receiveAddress
        tv_fee.text = fee
    }

    companion object {
        fun create(
                money: String,
                payAddress: String,
                receiveAddress: String,
                fee: String,
                onConfirm: () -> Unit,
                onDismiss: () -> Unit

        ): OtherWalletSendDialog {
            val dialog = OtherWalletSendDialog(money, payAddress, receiveAddress, fee)
            dialog.onConfirmCallback = onConfirm
            dialog.onDismissCallback = onDismiss
            return dialog
        }

        /**
         * Returns the simple class name, giving every instance the same tag.
         */
        val tagName: String
            get() = OtherWalletSendDialog::class.java.simpleName
    }

}
