/*
 * A dialog fragment whose window size, margin, gravity, theme, animation and outside-touch cancel
 * come from open hooks that subclasses override. The theme is set in onCreate and the window is
 * laid out on each onStart, once the dialog exists. The presenter follows the fragment's
 * lifecycle, with onViewCreated called only after the view is inflated and init has run. Alerts
 * and snackbars go through a ScreenDelegate on the host activity; toolbar, status, update and most
 * keyboard calls do nothing here.
 */
package com.mw.mars.marswallet.base_screen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dallelin.common.drawable.DialogThemeHelper
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.entities.UpdateInfo
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.Status
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * Base dialog: shows onControllerGetContentLayoutId() in a window sized and placed by the hooks
 * below, and drives its presenter through the dialog's lifecycle like BaseFragment.
 */
abstract class BaseDialogFragment<P : BasePresenter<out MvpView, out MvpRepository>> : DialogFragment(), MvpView {

    protected var presenter: P? = null
        private set

    private val delegate = ScreenDelegate()

    override val lifecycleOwner: LifecycleOwner
        get() = this

    override val lifecycleProvider: LifecycleProvider<Lifecycle.Event> by lazy { AndroidLifecycle.createLifecycleProvider(this) }

    protected abstract fun onControllerGetContentLayoutId(): Int

    protected abstract fun initPresenter(): BasePresenter<out MvpView, out MvpRepository>

    /** Runs once the dialog's view exists, before the presenter's onViewCreated. */
    protected open fun init() {}

    /**
     * 85% of the screen width by default.
     */
    open fun getDialogWidth(): Int = DialogThemeHelper.getDialogWidth(requireContext())

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDialogGravity(): Int = Gravity.CENTER

    open fun getDialogTheme(): Int = DialogThemeHelper.getDialogTheme(requireContext())

    /** Margin between the dialog and the screen's sides. */
    open fun getDialogMargin(): Int = 0

    open fun getAnimationStyle(): Int = 0

    /** A full-screen dialog ignores width, height and margin. */
    open fun isFullScreen(): Boolean = false

    open fun isCanceledOnTouchOutside(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must happen before the dialog is created, so it is set in onCreate.
        setStyle(STYLE_NO_TITLE, getDialogTheme())
        // Unchecked by erasure: only the bound is checked, so a presenter of another type fails
        // where it is used.
        presenter = initPresenter() as? P
        // Only onCreate here; onViewCreated waits until the view exists.
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(onControllerGetContentLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        presenter?.onViewCreated()
    }

    override fun onStart() {
        super.onStart()
        // After super.onStart the dialog exists, so its window can be laid out; this runs on every
        // start.
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        dialog?.window?.apply {
            if (isFullScreen()) {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                // The margin is padding inside the window's width: 900 px wide with margin 30
                // leaves 840 px for content.
                decorView.setPadding(getDialogMargin(), 0, getDialogMargin(), 0)
                setLayout(getDialogWidth(), getDialogHeight())
            }
            setGravity(getDialogGravity())
            // 0 keeps the theme's own window animations.
            if (getAnimationStyle() != 0) setWindowAnimations(getAnimationStyle())
        }
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        presenter?.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter?.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // Dismissed first, so an alert still showing is not left on the activity's window.
        delegate.dismissAlert()
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }

    override fun getTitleText(): String? = null

    override fun initToolbar(title: String?, showBack: Boolean?, needHideOnlineStatus: Boolean) {}

    override fun configStatus(status: NodeStatus?, data: OnTxStatusData?) {}

    override fun addListeners() {}

    override fun clearListeners() {}

    override fun onShowKeyboard() {}

    override fun onHideKeyboard() {}

    override fun showAlert(message: CharSequence, btnConfirmText: String, onConfirm: () -> Unit, title: String?, cancelText: String?, onCancel: () -> Unit, cancelable: Boolean): AlertDialog =
        delegate.showAlert(message, btnConfirmText, onConfirm, title, cancelText, onCancel, requireActivity(), cancelable)

    override fun dismissAlert() = delegate.dismissAlert()

    override fun showSnackBar(message: CharSequence, onAction: (() -> Unit)?, onDismiss: (() -> Unit)?) {
        // A detached fragment has no activity, so the snackbar is silently skipped.
        delegate.showSnackBar(message, activity ?: return, onAction, onDismiss)
    }

    override fun showSnackBar(status: Status) {
        delegate.showSnackBar(status, activity ?: return)
    }

    override fun dismissSnackBar() {}

    override fun showToast(message: String, duration: Int) = delegate.showToast(message, duration)

    override fun showMessage(message: String) = showSnackBar(message)

    override fun vibrate(millis: Long) = delegate.vibrate(millis)

    override fun showLockScreen() {
        // Allowing state loss lets the dialog close even after the host saved its state.
        dismissAllowingStateLoss()
    }

    override fun logOut() {
        (activity as? MvpView)?.logOut()
    }

    override fun noUpdate() {}

    override fun needUpdate(updateInfo: UpdateInfo) {}
}
