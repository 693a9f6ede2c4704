/*
 * Wraps one fingerprint authentication at a time behind an icon view. setAuthCallback must come
 * before startListening, which cancels any earlier listen, keeps a fresh cancellation signal and
 * hands the sensor's results to the callback. stopListening cancels through that signal, while
 * showError and reset only recolour the icon.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.mw.mars.marswallet.mainnet.R

/** The fingerprint icon of the unlock dialogs: while listening, the sensor's results go to the callback. */
class MarsFingerprint @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var callback: FingerprintManagerCompat.AuthenticationCallback? = null
    private var cancellation: CancellationSignal? = null

    init {
        reset()
    }

    fun setAuthCallback(callback: FingerprintManagerCompat.AuthenticationCallback) {
        this.callback = callback
    }

    fun startListening() {
        stopListening()
        val signal = CancellationSignal()
        cancellation = signal
        // Without a callback the new signal is kept but no authentication starts, so nothing
        // listens until startListening runs again after setAuthCallback.
        FingerprintManagerCompat.from(context).authenticate(null, 0, signal, callback ?: return, null)
    }

    fun stopListening() {
        cancellation?.cancel()
        cancellation = null
    }

    fun showError() {
        setImageResource(R.drawable.ic_fingerprint)
        setColorFilter(ContextCompat.getColor(context, R.color.common_error_color))
    }

    fun reset() {
        setImageResource(R.drawable.ic_fingerprint)
        setColorFilter(ContextCompat.getColor(context, R.color.colorAccent))
    }
}
