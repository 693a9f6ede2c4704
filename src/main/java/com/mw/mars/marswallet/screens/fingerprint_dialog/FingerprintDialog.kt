/*
 * Shows a centered dialog, 350dp wide, that runs a fingerprint scan and reports the outcome
 * through four optional callbacks. The MarsFingerprint view sends scanner events to AuthCallback,
 * which passes them to the presenter, and the presenter calls the matching view method here. An
 * auth error shows its message and fires the error callback. A failed match stops listening and
 * fires the failed callback. A match clears the error text, resets the sensor view, then fires the
 * success callback and dismisses, while the cancel button fires the cancel callback and dismisses.
 */
package com.mw.mars.marswallet.screens.fingerprint_dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.mw.mars.marswallet.base_screen.BaseDialogFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.helpers.CountdownTask
import com.mw.mars.marswallet.core.views.MarsFingerprint
import com.mw.mars.marswallet.mainnet.R
import org.jetbrains.anko.dip

class FingerprintDialog : BaseDialogFragment<FingerprintPresenter>(), FingerprintDialogView {


    companion object {
        fun getTag(): String =
            FingerprintDialog::class.java.simpleName

        /**
         * Builds a dialog with all four callbacks already stored; each one can later be replaced
         * through its setter.
         */
        fun newInstance(
            onSuccess: () -> Unit,
            onFailed: () -> Unit,
            onError: () -> Unit,
            onCancel: () -> Unit
        ) = FingerprintDialog().apply {
            setSuccessCallback(onSuccess)
            setFailedCallback(onFailed)
            setErrorCallback(onError)
            setCancelCallback(onCancel)
        }
    }

    /**
     * The callbacks are held only in these fields and are called with ?.invoke, so a null one is
     * skipped.
     */
    private var successCallback: (() -> Unit)? = null
    private var failedCallback: (() -> Unit)? = null
    private var errorCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    fun setErrorCallback(errorCallback: (() -> Unit)?) {
        this.errorCallback = errorCallback
    }

    fun setCancelCallback(cancelCallback: (() -> Unit)?) {
        this.cancelCallback = cancelCallback
    }

    fun setFailedCallback(failedCallback: (() -> Unit)?) {
        this.failedCallback = failedCallback
    }

    fun setSuccessCallback(successCallback: (() -> Unit)?) {
        this.successCallback = successCallback
    }

    fun getSuccessCallback(): (() -> Unit)? = successCallback

    override fun getDialogWidth(): Int {
        // Converts 350 density-independent pixels to pixels; it needs an attached context, or the
        // !! throws.
        return context!!.dip(350f)
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getDialogGravity(): Int {
        return Gravity.CENTER
    }

    override fun getDialogTheme(): Int {
        return 0
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun init() {
        // Runs from the presenter's init, so the view must already exist for view!!. The presenter
        // must also be set by then, because AuthCallback calls its listener with ?. and a null
        // listener drops every scanner event.
        view!!.findViewById<MarsFingerprint>(R.id.fingerprint)
            .setAuthCallback(AuthCallback(presenter))
    }

    private class AuthCallback(private val listener: FingerprintDialogPresenter?) :
        FingerprintManagerCompat.AuthenticationCallback() {

        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
            super.onAuthenticationError(errMsgId, errString)
            // Auth errors go to onPasswordEntered, which shows the message through error(). A null
            // errString becomes the text "null" through Kotlin's nullable toString.
            listener?.onPasswordEntered(errString.toString())
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            listener?.onFingerprintFailed()
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
            super.onAuthenticationSucceeded(result)
            listener?.onSuccess()
        }
    }

    override fun addListeners() {
        view!!.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            presenter?.onCancel()
        }
    }


    override fun clearListeners() {
        view!!.findViewById<TextView>(R.id.btnCancel).setOnClickListener(null)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        FingerprintPresenter(this, FingerprintDialogRepositoryImpl())


    override fun onControllerGetContentLayoutId(): Int = R.layout.dialog_fingerprint


    override fun cancel() {
        cancelCallback?.invoke()
        dismiss()
    }

    override fun error(str: String) {
        // Leaves the dialog open; a later match hides tv_error again in showFingerprintError.
        view!!.findViewById<TextView>(R.id.tv_error).text = str
        view!!.findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
        view!!.findViewById<MarsFingerprint>(R.id.fingerprint).showError()
        errorCallback?.invoke()
    }

    override fun showPasswordInput() {
        // Stops the sensor view's listening without dismissing the dialog.
        view!!.findViewById<MarsFingerprint>(R.id.fingerprint).stopListening()
        failedCallback?.invoke()
    }

    override fun startFingerprintListening() {
        view!!.findViewById<MarsFingerprint>(R.id.fingerprint).startListening()
    }

    override fun showFingerprintError() {
        // Reached from onAuthenticationSucceeded through the presenter's onSuccess; it hides any
        // earlier error text and resets the sensor view before the delayed close.
        view!!.findViewById<TextView>(R.id.tv_error).visibility = View.GONE
        view!!.findViewById<MarsFingerprint>(R.id.fingerprint).reset()
        // Report success and close the dialog after a short delay
        CountdownTask.startCountdown(1, {
            successCallback?.invoke()
            dismiss()
        })
    }
}
