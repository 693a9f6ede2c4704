package com.mw.mars.marswallet.base_screen

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.entities.UpdateInfo
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.Status
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * What every screen (BaseFragment, BaseDialogFragment, BaseActivity) offers its presenter: its
 * lifecycle, the toolbar and node status, and the ways to tell the user something.
 */
interface MvpView {
    val lifecycleOwner: LifecycleOwner
    val lifecycleProvider: LifecycleProvider<Lifecycle.Event>

    fun getContext(): Context?

    /** The toolbar title; null or "" leaves it as the layout has it. */
    fun getTitleText(): String?

    fun initToolbar(title: String?, showBack: Boolean?, needHideOnlineStatus: Boolean)

    fun configStatus(status: NodeStatus?, data: OnTxStatusData?)

    /** Called from onStart and onStop: set and clear the views' listeners. */
    fun addListeners()

    fun clearListeners()

    fun onShowKeyboard()

    fun onHideKeyboard()

    /** An empty btnConfirmText shows "OK"; an empty or null cancelText shows no cancel button. */
    fun showAlert(
        message: CharSequence,
        btnConfirmText: String = "",
        onConfirm: () -> Unit = {},
        title: String? = null,
        cancelText: String? = null,
        onCancel: () -> Unit = {},
        cancelable: Boolean = true
    ): AlertDialog

    fun dismissAlert()

    fun showSnackBar(message: CharSequence, onAction: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null)

    fun showSnackBar(status: Status)

    fun dismissSnackBar()

    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT)

    fun showMessage(message: String)

    fun vibrate(millis: Long)

    /** The lock timer ran out (LockScreenManager). */
    fun showLockScreen()

    /** Leaves the wallet: the app starts again from its launch screen. */
    fun logOut()

    fun noUpdate()

    fun needUpdate(updateInfo: UpdateInfo)
}
