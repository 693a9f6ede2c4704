/*
 * Each activity wraps its base context in the chosen language, builds its presenter in onCreate
 * and forwards every lifecycle step to it: after super on the way up, before super on the way
 * down. The MvpView alert, snackbar, toast and vibrate calls all go to one ScreenDelegate, whose
 * alert is dismissed on destroy. Toolbar helpers set up either the shared MarsToolbar or a
 * screen's own title bar. An update offer leads through the install permission check to the
 * presenter's downloadApk.
 */
package com.mw.mars.marswallet.base_screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dallelin.common.drawable.LanguageManager
import com.dallelin.ui.widget.TitleBarView
import com.maning.updatelibrary.InstallUtils
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.entities.UpdateInfo
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.views.MarsToolbar
import com.mw.mars.marswallet.mainnet.R
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * Base activity: shows getLayoutId(), drives its presenter through the activity lifecycle, sets up the
 * toolbars of the fragments it hosts, and hands alerts, snackbars and toasts to a ScreenDelegate.
 */
abstract class BaseActivity<T : BasePresenter<out MvpView, out MvpRepository>> : AppCompatActivity(), MvpView {

    /**
     * Null before onCreate and after onDestroy, which is why every use goes through ?.
     */
    protected var presenter: T? = null
        private set

    private val delegate = ScreenDelegate()

    override val lifecycleOwner: LifecycleOwner
        get() = this

    /**
     * Created on first use and bound to this activity's lifecycle events.
     */
    override val lifecycleProvider: LifecycleProvider<Lifecycle.Event> by lazy { AndroidLifecycle.createLifecycleProvider(this) }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initPresenter(): BasePresenter<out MvpView, out MvpRepository>

    /** Whether the toolbar's back arrow may be shown. */
    protected open fun isNavigationAllowed(): Boolean = true

    override fun attachBaseContext(newBase: Context) {
        // Wrapping before super makes every resource lookup of this activity use the chosen
        // language, not the system's.
        super.attachBaseContext(LanguageManager.wrap(newBase))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // T is erased, so the cast checks only the bound; a presenter of another type fails only
        // where it is used.
        presenter = initPresenter() as? T
        presenter?.onCreate()
        // Both run after setContentView, so the presenter can already reach the views.
        presenter?.onViewCreated()
    }

    override fun onStart() {
        super.onStart()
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
        // Dismissed first, so an alert still showing is not left on a window that is going away.
        delegate.dismissAlert()
        presenter?.onDestroy()
        // Cleared so late callbacks such as download's onGranted find no presenter and do nothing.
        presenter = null
        super.onDestroy()
    }

    override fun getContext(): Context = this

    override fun getTitleText(): String? = null

    /**
     * The toolbar of activity_base: title, back arrow (goes back) and online status. It stays hidden
     * when the screen's layout has its own title_bar.
     */
    fun toolbar(toolbar: MarsToolbar?, title: String?, showBack: Boolean?, needHideOnlineStatus: Boolean) {
        toolbar ?: return
        val ownTitleBar = (toolbar.parent as? View)?.findViewById<View>(R.id.title_bar)
        toolbar.visibility = if (ownTitleBar == null) View.VISIBLE else View.GONE
        // Title and back click are set up even when this toolbar is hidden.
        toolbar(toolbar.titleBar, title)
        // Null leaves the back arrow as the layout has it; INVISIBLE rather than GONE keeps its
        // space.
        if (showBack != null) {
            toolbar.titleBar.leftView?.visibility = if (showBack && isNavigationAllowed()) View.VISIBLE else View.INVISIBLE
        }
        toolbar.hasStatus = !needHideOnlineStatus
    }

    /** A screen's own title bar: the title, and back on its left button. */
    fun toolbar(titleBar: TitleBarView?, title: String?) {
        titleBar ?: return
        // A null or empty title keeps the layout's text.
        if (!title.isNullOrEmpty()) titleBar.titleText = title
        titleBar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() = onBackPressed()
            override fun rightClick() {}
        })
    }

    override fun initToolbar(title: String?, showBack: Boolean?, needHideOnlineStatus: Boolean) {
        // Nothing happens when the layout has no toolbarLayout, since toolbar returns early on
        // null.
        toolbar(findViewById<MarsToolbar>(R.id.toolbarLayout), title, showBack, needHideOnlineStatus)
    }

    override fun configStatus(status: NodeStatus?, data: OnTxStatusData?) {
        findViewById<MarsToolbar>(R.id.toolbarLayout)?.onlineStatus?.configStatus(status, data)
    }

    override fun addListeners() {}

    override fun clearListeners() {}

    override fun onShowKeyboard() {}

    override fun onHideKeyboard() {}

    override fun showAlert(message: CharSequence, btnConfirmText: String, onConfirm: () -> Unit, title: String?, cancelText: String?, onCancel: () -> Unit, cancelable: Boolean): AlertDialog =
        delegate.showAlert(message, btnConfirmText, onConfirm, title, cancelText, onCancel, this, cancelable)

    override fun dismissAlert() = delegate.dismissAlert()

    override fun showSnackBar(message: CharSequence, onAction: (() -> Unit)?, onDismiss: (() -> Unit)?) =
        delegate.showSnackBar(message, this, onAction, onDismiss)

    override fun showSnackBar(status: Status) = delegate.showSnackBar(status, this)

    override fun dismissSnackBar() {}

    override fun showToast(message: String, duration: Int) = delegate.showToast(message, duration)

    /**
     * Messages go to a snackbar, not a toast.
     */
    override fun showMessage(message: String) = showSnackBar(message)

    override fun vibrate(millis: Long) = delegate.vibrate(millis)

    override fun showLockScreen() {}

    override fun logOut() {
        // Restarts the launcher activity in a new, cleared task; without a launch intent the
        // activity only finishes.
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(it)
        }
        finish()
    }

    override fun noUpdate() = showSnackBar(getString(R.string.current_version_is_newest))

    /**
     * The update offer, as BaseFragment's: a forced update (forceUpd == 1) has no cancel and cannot be dismissed; the
     * download waits for the permission to install.
     */
    override fun needUpdate(updateInfo: UpdateInfo) {
        // Any value but 1 counts as not forced.
        val forced = updateInfo.forceUpd == 1
        showAlert(
            updateInfo.cnDesc ?: "", getString(R.string.ok), { download(updateInfo) },
            getString(R.string.New_Version) + updateInfo.StrVar + getString(R.string.Found_Update),
            if (forced) "" else getString(R.string.cancel), {}, !forced
        )
    }

    /** The download, once the install permission is granted; a denial asks again until granted or cancelled. */
    private fun download(updateInfo: UpdateInfo) {
        InstallUtils.checkInstallPermission(this, object : InstallUtils.InstallPermissionCallBack {
            override fun onDenied() {
                // Inside the object, this is the same callback, so the repeated check reports back
                // here.
                showAlert(getString(R.string.apply_permissions), getString(R.string.ok), { InstallUtils.checkInstallPermission(this@BaseActivity, this) },
                    getString(R.string.common_tips), getString(R.string.cancel), {})
            }

            override fun onGranted() {
                // Nothing downloads if the activity was destroyed while the permission was being
                // asked.
                presenter?.downloadApk(updateInfo.file)
            }
        })
    }
}
