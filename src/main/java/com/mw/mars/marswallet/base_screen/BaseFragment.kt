/*
 * Builds each screen by inflating a shared base layout and adding the subclass's content layout
 * into it, then forwards every lifecycle callback to a presenter created in onCreate and dropped
 * in onDestroy. The back-press callback depends on the optional onBackPressed lambda. It is
 * registered in onViewCreated, enabled in onStart, disabled in onStop and removed in
 * onDestroyView. The fragment also updates the online-status views and shows a one-time sync
 * prompt persisted through Hawk. A progress dialog with a timeout is kept in a field shared with
 * cancelReqProgress, and the update flow runs from needUpdate through the install-permission check
 * to presenter.downloadApk.
 */
package com.mw.mars.marswallet.base_screen

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.maning.updatelibrary.InstallUtils
import com.mw.mars.marswallet.core.BalanceSyncScheduler
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.entities.UpdateInfo
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.TxFailureReason
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.core.views.MarsOnlineStatus
import com.mw.mars.marswallet.core.views.MarsToolbar
import com.mw.mars.marswallet.core.views.ac_process_dialog.ACProgressFlower
import com.mw.mars.marswallet.mainnet.R
import com.orhanobut.hawk.Hawk
import com.dallelin.common.drawable.KeyboardUtils
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.trello.rxlifecycle3.LifecycleProvider

/**
 * Base fragment that drives its presenter through the fragment lifecycle and
 * hands alerts, snackbars, toasts and vibration to a [ScreenDelegate].
 */
abstract class BaseFragment<T : BasePresenter<out MvpView, out MvpRepository>> :
        Fragment(),
        MvpView {
    
    
    /**
     * Layout resource that onCreateView inflates and adds to the base container, stretched to
     * MATCH_PARENT in both dimensions.
     */
    protected abstract fun onControllerGetContentLayoutId(): Int

    /**
     * The result is cast to T in onCreate. If it is null or not a T, presenter stays null and
     * every lifecycle forward below is skipped.
     */
    protected abstract fun initPresenter(): BasePresenter<out MvpView, out MvpRepository>?
    
    open var onBackPressed: (() -> Unit)? = null
    

    override fun addListeners() {}

    override fun clearListeners() {}

    override fun onShowKeyboard() {}

    override fun onHideKeyboard() {}
    
    override fun dismissSnackBar() {}
    
    /**
     * Assigned only in onViewCreated, so reading lifecycleProvider before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var provider: LifecycleProvider<Lifecycle.Event>
    
    /**
     * Getter for the presenter
     */
    var presenter: T? = null
        private set
    
    /**
     * Built lazily on the first reqWithProgressDlg call and reused after that. cancelReqProgress
     * nulls it, so the next request builds a fresh dialog.
     */
    private var reqProgressDlg: ACProgressFlower? = null
    
    private val delegate = ScreenDelegate()
    
    
    /**
     * The callback starts enabled but is registered only if onBackPressed is non-null when
     * onViewCreated runs. The lambda must be set before then.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // If the lambda is cleared after registration, the enabled callback still takes the
            // press and does nothing.
            onBackPressed?.let {
                it()
            }
        }
        
    }
    
    /**
     * Applied to the activity window in onResume. context!! throws if the fragment is detached.
     */
    open fun getStatusBarColor() : Int{
        return ContextCompat.getColor(context!!, android.R.color.transparent)
    }
    
    /**
     * Called on every view creation and each time the fragment is shown again. Subclasses override
     * it to style the placeholder differently.
     */
    protected open fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.VISIBLE
        StatusBarHelper.setStatusBarMode(requireActivity(), true)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied to the host activity before any view exists, so the base layout's placeholder
        // stands in for the status bar area.
        StatusBarHelper.setTranslucent(requireActivity())
        StatusBarHelper.setImmersive(requireActivity(), true)
        presenter = initPresenter() as? T
        presenter?.onCreate()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.Logger.log("baseFragment, fragment ${this.javaClass.simpleName} onCreateView ")
        // If the base layout's root is not a ViewGroup, this returns null and the fragment has no
        // view, so every findViewById below yields null.
        return (inflater.inflate(R.layout.activity_base, container, false) as? ViewGroup)?.apply {
            // Inflated with a null parent, so the content root's own layout params are dropped and
            // replaced by MATCH_PARENT.
            inflater.inflate(onControllerGetContentLayoutId(), null)?.let {
                addView(it, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
            }
            // The placeholder is optional. Layouts without it skip the status bar setup.
            findViewById<View>(R.id.status_placeholder_view)?.also {
                initStatusBar(it)
            }
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lifecycleOwner is the fragment itself, not its view lifecycle, so this provider follows
        // the fragment's lifecycle events.
        provider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner)
        onBackPressed?.let {
            // The activity is passed as the owner, so the dispatcher ties the callback to the
            // activity. That is why onDestroyView removes it by hand.
            requireActivity().onBackPressedDispatcher.addCallback(activity!!, onBackPressedCallback)
        }
        // The provider is scoped to this fragment. The list returned by initViewModels is ignored.
        val viewModelProvider = ViewModelProviders.of(this)
        initViewModels(viewModelProvider)
        presenter?.onViewCreated()
    }
    
    protected open fun initViewModels(provider: ViewModelProvider) : List<ViewModel> {
        return emptyList()
    }
    
    override fun onStart() {
        super.onStart()
        onBackPressed?.let {
            // Re-enabled on every start because onStop disables it.
            onBackPressedCallback.isEnabled = true
        }
        presenter?.onStart()
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The status bar is only re-applied when the fragment becomes visible. The presenter is
        // told about both directions.
        if (!hidden) {
            findViewById<View>(R.id.status_placeholder_view)?.also {
                initStatusBar(it)
            }
        }
        presenter?.onHiddenChanged(hidden)
    }
    
    override fun onResume() {
        super.onResume()
        // Set on every resume, so returning to this fragment restores its colour after another
        // screen changed it.
        activity?.window?.statusBarColor = getStatusBarColor()
        presenter?.onResume()
        
    }
    
    override fun onPause() {
        presenter?.onPause()
        // Assumes the context is an Activity. The cast throws otherwise.
        KeyboardUtils.hideKeyboard(context as Activity)
        super.onPause()
    }
    
    override fun onStop() {
        // Disabled while stopped so a fragment in the background does not take back presses.
        onBackPressed?.let {
            onBackPressedCallback.isEnabled = false
        }
        presenter?.onStop()
        super.onStop()
    }
    
    override fun onDestroyView() {
        // Stops the pending dialog timeout before the view goes away and drops the dialog.
        cancelReqProgress()
        onBackPressed?.let {
            onBackPressedCallback.isEnabled = false
            onBackPressedCallback.remove()
        }
        // Clears this fragment's view models every time its view is destroyed. initViewModels then
        // obtains new ones on the next onViewCreated.
        viewModelStore.clear()
        super.onDestroyView()
    }
    
    
    override fun onDestroy() {
        // Nulled after onDestroy, so any later presenter?. call does nothing.
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }
    
    /**
     * Returns null before onCreateView, after onDestroyView, or when the layout lacks the id.
     */
    fun <T : View> findViewById(id: Int): T? {
        return view?.findViewById(id)
    }
    
    /**
     * Both toolbar variants are passed, and either may be null. The host must be a BaseActivity,
     * or the cast throws ClassCastException.
     */
    override fun initToolbar(title: String?, showBack: Boolean?, needHideOnlineStatus: Boolean) {
        (activity as BaseActivity<*>).toolbar(findViewById(R.id.toolbarLayout), title, showBack, needHideOnlineStatus)
        (activity as BaseActivity<*>).toolbar(findViewById(R.id.title_bar), title)
    }
    
    /**
     * Updates whichever status views the layout has, then checks the latest transaction for the
     * sync prompt.
     */
    override fun configStatus(status: NodeStatus?, data: OnTxStatusData?) {
        findViewById<MarsToolbar>(R.id.toolbarLayout)?.onlineStatus?.configStatus(status, data)
        findViewById<MarsOnlineStatus>(R.id.online_status)?.configStatus(status, data)
        toSync(data)
    }
    
    /**
     * Shows a one-time prompt to sync when the latest transaction failed to register.
     */
    private fun toSync(data: OnTxStatusData?) {
        // Picks the transaction with the largest modifyTime. It is null when data or tx is null or
        // the list is empty, and then nothing runs.
        data?.let {
            it.tx?.maxByOrNull {
                it.modifyTime
            }
        }?.run {
            // Only the newest transaction is checked. The Hawk flag is stored persistently, so the
            // prompt appears at most once until that key is cleared.
            if (failureReason == TxFailureReason.FAILED_TO_REGISTER_TRANSACTION
                    && Hawk.get("FAILED_TO_REGISTER_TRANSACTION", false) == false
                    && activity != null) {
                // The flag is stored before the alert shows, so dismissing it without tapping
                // still suppresses it next time.
                Hawk.put("FAILED_TO_REGISTER_TRANSACTION", true)
                delegate.showAlert(
                        activity!!.getString(R.string.utxo_sync_transaction_failed),
                        activity!!.getString(R.string.ok),
                        {
                            // Confirming closes the alert and asks the scheduler to sync. The
                            // cancel side is an empty label with a no-op.
                            dismissAlert()
                            BalanceSyncScheduler.INSTANCE.requestSync()
                        }, activity!!.getString(R.string.utxo_sync),
                        "", {}, activity!!, false
                )
            }
        }
    }
    
    override fun dismissAlert() {
        delegate.dismissAlert()
    }
    
    

    override fun getTitleText(): String? = ""
    
    /**
     * Returns the provider created in onViewCreated.
     */
    override val lifecycleProvider: LifecycleProvider<Lifecycle.Event>
        get() = provider
    
    override fun logOut() {
        (activity as BaseActivity<*>).logOut()
    }
    
    /**
     * 显示菊花菊花，默认15 秒超时，也可以手动销毁
     */
    fun reqWithProgressDlg(call: () -> Unit, resultCallback: () -> Unit = { showSnackBar(getString(R.string.submit_failure)) }) {
        try {
            // call runs before the dialog is built. If it throws, no dialog is shown and
            // resultCallback runs instead.
            call()
            // Built on the first call and reused by later calls.
            if (null == reqProgressDlg) {
                reqProgressDlg = ACProgressFlower.Builder(requireContext()).build()
            }
            // For example, if no result cancels the dialog within 15 seconds, resultCallback runs.
            // By default it shows the submit-failure snackbar.
            reqProgressDlg?.showWithTimeout(15L, resultCallback)
        }catch (e : Exception){
            // Any exception from call, the builder or showing the dialog is printed and reported
            // through resultCallback.
            e.printStackTrace()
            resultCallback()
        }
    }
    
    /**
     * Callers should invoke this once their request finishes so the timeout callback does not
     * fire.
     */
    fun cancelReqProgress() {
        reqProgressDlg?.cancelTimeout()
        reqProgressDlg = null
    }
    
    
    /**
     * Same as the override below, but forwards an extra type value to the delegate.
     */
    fun showAlert(message: CharSequence, btnConfirmText: String, onConfirm: () -> Unit, title: String?, cancelText: String?, onCancel: () -> Unit, cancelable: Boolean, type: Int): AlertDialog {
        return delegate.showAlert(message, btnConfirmText, onConfirm, title, cancelText, onCancel, activity!!, cancelable, type)
    }
    
    /** An alert with a positive and an optional negative button (showAlert under the names the screens use). */
    fun showDialog(message: CharSequence, positive: String = "", onPositiveButtonAction: () -> Unit = {}, title: String? = null,
                   negative: String? = null, onNegativeButtonAction: () -> Unit = {}): AlertDialog =
        showAlert(message, positive, onPositiveButtonAction, title, negative, onNegativeButtonAction)

    /**
     * activity!! throws when detached, whereas the snackbar overloads return silently.
     */
    override fun showAlert(message: CharSequence, btnConfirmText: String, onConfirm: () -> Unit, title: String?, cancelText: String?, onCancel: () -> Unit, cancelable: Boolean): AlertDialog {
        return delegate.showAlert(message, btnConfirmText, onConfirm, title, cancelText, onCancel, activity!!, cancelable)
    }
    
    override fun showLockScreen() {
    
    }

    override fun showSnackBar(message: CharSequence, onAction: (() -> Unit)?, onDismiss : (() -> Unit)?) {
        // Does nothing if the fragment has no activity.
        delegate.showSnackBar(message, activity ?: return, onAction, onDismiss)
    }
    
    override fun showSnackBar(status: Status) {
        delegate.showSnackBar(status, activity ?: return)
    }
    
    override fun showToast(message: String, duration: Int) {
        delegate.showToast(message, duration)
    }

    override fun showMessage(message: String) = showSnackBar(message)
    
    override fun noUpdate() {
        showSnackBar(getString(R.string.current_version_is_newest))
    }
    
    override fun needUpdate(updateInfo: UpdateInfo) {
        // A missing description becomes empty alert text.
        val desc = updateInfo.cnDesc ?: ""
        val okText = requireContext().getString(R.string.ok)
        val onConfirm = {
            InstallUtils.checkInstallPermission(requireActivity(), object : InstallUtils.InstallPermissionCallBack {
                override fun onDenied() {
                    // OK re-runs the permission check with this same callback, so the prompt
                    // repeats until permission is granted or the user cancels.
                    showAlert(requireContext().getString(R.string.apply_permissions), requireContext().getString(R.string.ok), {
                        InstallUtils.checkInstallPermission(requireActivity(), this)
                    }, requireContext().getString(R.string.common_tips), requireContext().getString(R.string.cancel), {})
                }
                
                override fun onGranted() {
                    // Passes the update's file field to the presenter to download.
                    presenter?.downloadApk(updateInfo.file)
                }
                
            })
        }
        // The title is New_Version, then StrVar, then Found_Update, joined with no separator.
        val title = requireContext().getString(R.string.New_Version) + updateInfo.StrVar + requireContext().getString(R.string.Found_Update)
        // When forceUpd is exactly 1, the cancel text is empty and the alert is not cancelable.
        // When it is null or 0, both the cancel label and cancelable are enabled.
        val cancelText = if (updateInfo.forceUpd == null || updateInfo.forceUpd != 1) getString(R.string.cancel) else ""
        val onCancel = {}
        showAlert(desc, okText, onConfirm, title = title, cancelText = cancelText, onCancel = onCancel, cancelable = updateInfo.forceUpd == null || updateInfo.forceUpd != 1)
    }

    override fun vibrate(millis : Long) {
        // Handled entirely by the delegate, with no activity passed.
        delegate.vibrate(millis)
    }

    /**
     * Returns this fragment, which is what onViewCreated uses to build the lifecycle provider.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = this
}
