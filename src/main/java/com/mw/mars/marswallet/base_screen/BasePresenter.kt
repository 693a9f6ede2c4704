package com.mw.mars.marswallet.base_screen

import android.app.Activity
import android.os.Environment
import androidx.lifecycle.Lifecycle
import com.dallelin.common.drawable.KeyboardUtils
import com.maning.updatelibrary.InstallUtils
import com.maning.updatelibrary.http.AbsFileProgressCallback
import com.maning.updatelibrary.http.DownloadFileUtils
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager
import com.mw.mars.marswallet.core.network.ApiClient
import com.mw.mars.marswallet.core.network.ApiService
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.core.utils.VersionUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The presenter of a screen, driven by its view's lifecycle. onViewCreated sets up the toolbar, then
 * runs init() and initSubscriptions(); subscriptions made through bindUntilEvent() end when the view
 * is destroyed.
 */
abstract class BasePresenter<V : MvpView, R : MvpRepository>(val view: V, val repository: R) {

    open fun onCreate() {}

    open fun onViewCreated() {
        view.initToolbar(view.getTitleText(), hasBackArrow(), !hasStatus())
        init()
        initSubscriptions()
    }

    open fun onStart() {
        view.addListeners()
    }

    open fun onHiddenChanged(hidden: Boolean) {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {
        view.clearListeners()
    }

    open fun onDestroy() {}

    /** Fills the view; runs once the view exists. */
    open fun init() {}

    /**
     * The base subscriptions: keyboard visibility, the lock timer, and, for screens with a status
     * (hasStatus), the node's online state and the transaction events.
     */
    open fun initSubscriptions() {
        KeyboardUtils.visibilityChanges
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent())
            .subscribe { shown -> if (shown) view.onShowKeyboard() else view.onHideKeyboard() }
        LockScreenManager.getLockSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent())
            .subscribe { view.showLockScreen() }
        if (hasStatus()) {
            repository.getNodeStatusChanged()
                .startWith(AppManager.nodeStatus)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe { view.configStatus(it, null) }
            WalletListener.obsOnTxStatus
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe { view.configStatus(AppManager.nodeStatus, it) }
        }
    }

    /** Whether the toolbar shows a back arrow; null leaves it as it is. */
    open fun hasBackArrow(): Boolean? = false

    /** Whether the screen shows the node's online state. */
    open fun hasStatus(): Boolean = false

    /** Ends the subscription when the view is destroyed. */
    fun <T> bindUntilEvent(): LifecycleTransformer<T> = view.lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)

    /** Work on the io thread, results on the main thread, until the view is destroyed. */
    fun <T> applyTransformer(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<T>())
    }

    /** Asks the update server for the newest version: needUpdate when it is newer than this one, else noUpdate. */
    fun checkUpdate() {
        ApiClient.getInstance(AppConfig.updateUrl)
            .getService(ApiService::class.java)
            .getUpdateInfo()
            .compose(applyTransformer())
            .subscribe({ info ->
                val context = view.getContext() ?: return@subscribe
                if ((info.IntVer ?: 0) > VersionUtils.getVersionCode(context)) view.needUpdate(info) else view.noUpdate()
            }, { LogUtils.log("checkUpdate failed: ${it.message}") })
    }

    /** Downloads the APK at the given URL and hands it to the package installer. */
    fun downloadApk(url: String?) {
        val activity = view.getContext() as? Activity ?: return
        if (url.isNullOrBlank()) return
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk")
        DownloadFileUtils.with().url(url).downloadPath(file.path).execute(object : AbsFileProgressCallback() {
            override fun onProgress(currentByte: Long, totalByte: Long, done: Boolean) {}

            override fun onSuccess(result: String) {
                activity.runOnUiThread { InstallUtils.installAPK(activity, file.path, UpdateInstallCallback()) }
            }

            override fun onFailed(errorMsg: String) {
                LogUtils.log("downloadApk failed: $errorMsg")
            }
        })
    }
}
