/*
 * Base Rx observer that shows a progress dialog while a subscription runs and hides it on the
 * first item, on completion or on error. The dialog is built in onSubscribe only when showProgress
 * is true and the context is still reachable. Cancelling the dialog passes this observer and the
 * disposable to DialogCancelListener. Subclasses supply the cancelable flags and may hold an
 * optional callback.
 */
package com.mw.mars.marswallet.core.network

import android.content.Context

import com.mw.mars.marswallet.core.views.ac_process_dialog.ACProgressFlower

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

abstract class ProgressObserver<T : Any>(context: Context, private val showProgress: Boolean, private val callback: (() -> Unit)?) : Observer<T> {

    private var progressDialog: ACProgressFlower? = null
    /**
     * Held weakly so the observer does not keep the context alive.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    abstract fun getCancelableFlags(): Int

    protected fun showProgressDialog() {
        if (showProgress && progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    protected fun dismissProgress() {
        if (showProgress && progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    override fun onComplete() {
        dismissProgress()
    }

    override fun onError(e: Throwable) {
        dismissProgress()
    }

    /**
     * The dialog closes on the first item, so a stream with several items shows it only until its
     * first value.
     */
    override fun onNext(t: T) {
        dismissProgress()
    }

    /**
     * If the context has been collected, no dialog is created or shown.
     */
    override fun onSubscribe(d: Disposable) {
        if (contextRef.get() != null) {
            if (showProgress) {
               progressDialog = ACProgressFlower.Builder(contextRef.get()!!).build()
                progressDialog!!.setCanceledOnTouchOutside(false)
                // Bit 0 of the flags makes the dialog cancelable
                progressDialog!!.setCancelable((getCancelableFlags() and 1) == 1)
                // For flags 3 the dialog is cancelable, since 3 and 1 is 1, but for flags 2 it is
                // not.
                progressDialog!!.setOnCancelListener(DialogCancelListener(this, d))
            }
            showProgressDialog()
        }
    }

    fun getCallback(): (() -> Unit)? {
        return callback
    }

}
