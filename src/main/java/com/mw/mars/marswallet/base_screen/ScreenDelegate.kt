/*
 * Keeps at most one alert open for each delegate: showAlert closes the previous alert, then shows
 * and remembers the new one so that dismissAlert can close it. Snackbars go into a single
 * SnackBarsView per activity, which is found by its id or, on first use, created and attached to
 * the bottom of the activity's content frame. Toasts go through ToastUtils and vibration uses the
 * application context, so neither needs an activity.
 */
package com.mw.mars.marswallet.base_screen

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dallelin.common.App
import com.dallelin.common.drawable.ToastUtils
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.views.SnackBarsView
import com.mw.mars.marswallet.mainnet.R

/** Alerts, snackbars, toasts and vibration for a screen (BaseFragment, BaseDialogFragment, BaseActivity). */
class ScreenDelegate {
    /**
     * The alert now on screen, or null; showAlert replaces it and dismissAlert clears it.
     */
    private var alert: AlertDialog? = null

    /**
     * An alert with a confirm button and, when cancelText is not empty, a cancel button. layout, when
     * given, is the alert's own view with the ids alert_title, alert_message, btn_confirm and btn_cancel.
     */
    fun showAlert(
        message: CharSequence, btnConfirmText: String, onConfirm: () -> Unit, title: String?, cancelText: String?,
        onCancel: () -> Unit, activity: Activity, cancelable: Boolean, layout: Int = 0
    ): AlertDialog {
        // Closing the earlier alert first keeps only one open and keeps this field pointing at the
        // visible dialog.
        dismissAlert()
        // An empty confirm text falls back to the ok string resource.
        val confirm = btnConfirmText.ifEmpty { activity.getString(R.string.ok) }
        val builder = AlertDialog.Builder(activity).setCancelable(cancelable)
        val dialog = if (layout == 0) {
            builder.setTitle(title).setMessage(message).setPositiveButton(confirm) { _, _ -> onConfirm() }
            // A null or empty cancelText adds no negative button, so showAlert("Sent") shows only
            // the confirm button.
            if (!cancelText.isNullOrEmpty()) builder.setNegativeButton(cancelText) { _, _ -> onCancel() }
            builder.create()
        } else {
            val view = LayoutInflater.from(activity).inflate(layout, null)
            // The dialog is created before the listeners are set because the custom buttons must
            // dismiss it themselves; builder buttons would do that on their own.
            val dialog = builder.setView(view).create()
            view.findViewById<TextView>(R.id.alert_title).text = title
            view.findViewById<TextView>(R.id.alert_message).text = message
            view.findViewById<TextView>(R.id.btn_confirm).apply {
                text = confirm
                setOnClickListener { dialog.dismiss(); onConfirm() }
            }
            view.findViewById<TextView>(R.id.btn_cancel).apply {
                text = cancelText
                // The cancel button stays in the layout but is hidden when there is no cancel
                // text.
                visibility = if (cancelText.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
                setOnClickListener { dialog.dismiss(); onCancel() }
            }
            dialog
        }
        dialog.show()
        alert = dialog
        return dialog
    }

    fun dismissAlert() {
        alert?.dismiss()
        alert = null
    }

    /** Shown at the bottom of the activity; onAction, when given, is the undo button. */
    fun showSnackBar(message: CharSequence, activity: Activity, onAction: (() -> Unit)?, onDismiss: (() -> Unit)?) {
        snackBarsOf(activity).show(message, onDismiss, onAction)
    }

    fun showSnackBar(status: Status, activity: Activity) {
        // Any status other than STATUS_OK shows the generic error text.
        val message = if (status == Status.STATUS_OK) R.string.common_success else R.string.common_error
        showSnackBar(activity.getString(message), activity, null, null)
    }

    fun showToast(message: String, duration: Int) {
        ToastUtils.postMessage(message, duration)
    }

    @Suppress("DEPRECATION")
    fun vibrate(millis: Long) {
        // Returns quietly when the device offers no vibrator service.
        val vibrator = App.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        // From API 26 a one-shot VibrationEffect at default amplitude is used; older versions take
        // the deprecated millis overload, hence the Suppress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(millis)
        }
    }

    /** The activity's snackbar area, added over its content the first time. */
    private fun snackBarsOf(activity: Activity): SnackBarsView =
        activity.findViewById(R.id.snackbars) ?: SnackBarsView(activity).also {
            // Giving the view this id lets the next findViewById find it, so later snackbars reuse
            // it instead of stacking a new area.
            it.id = R.id.snackbars
            activity.findViewById<ViewGroup>(android.R.id.content).addView(
                it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
            )
        }
}
