package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress

import androidx.lifecycle.Observer
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.RestoreManager
import com.mw.mars.marswallet.core.entities.OnSyncProgressData
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The wallet's start after the welcome screens. An opened or created wallet is shown once its sync has caught up, or
 * after SYNC_TIMEOUT. A restore downloads the recovery file (RestoreManager) and imports it into the wallet made from
 * the seed words; the node's end of the import leads to the wallet. A download that fails offers a retry; one that
 * takes longer than DOWNLOAD_TIMEOUT goes on by the seed words alone, an import longer than IMPORT_TIMEOUT shows the
 * wallet while it goes on.
 */
class WelcomeProgressPresenter(
    currentView: WelcomeProgressView,
    currentRepository: WelcomeProgressRepository,
    private val state: WelcomeProgressState
) : BasePresenter<WelcomeProgressView, WelcomeProgressRepository>(currentView, currentRepository), WelcomeProgressContract {

    /** The recovery file has arrived (the download timeout no longer applies). */
    private var finished = false
    /** The restore went on by the seed words alone. */
    private var enteredWallet = false
    private var walletShown = false
    private var nodeRunning = false
    private var syncProgressUpdated = false
    private var recoveryFile: File? = null
    private val timeouts = CompositeDisposable()

    fun isFinished() = finished

    private fun isRestore() = view.getMode() == WelcomeMode.RESTORE || view.getMode() == WelcomeMode.RESTORE_AUTOMATIC

    /** The seed words as the wallet library takes them: "w1;w2;...;". */
    private fun words() = view.getWordList()?.joinToString(";", postfix = ";")

    override fun init() {
        super.init()
        view.setProgressVisible(true)
        view.showNodeStarting()
        if (isRestore()) downloadRecovery() else startTimeout(SYNC_TIMEOUT, SyncTimeoutConsumer<Long>(this))
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        repository.syncProgressSubject().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
            .subscribe { onSyncProgress(it) }
        repository.syncProgressUpdateSubject().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
            .subscribe { onSyncProgress(it) }
        repository.nodeConnectionErrorSubject().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
            .subscribe { view.showNodeConnectError() }
        repository.nodeStoppedSubject().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
            .subscribe(NodeStoppedConsumer<Any>(this))
        repository.failedNodeStartSubject().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
            .subscribe(FailedNodeStartConsumer<Any>(this))
        repository.nodeThreadFinishedSubject().observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
            .subscribe(NodeThreadFinishedConsumer<Any>(this))
        if (isRestore()) {
            val failed = SyncProgressObserver<OnSyncProgressData>(this)
            RestoreManager.progressLiveData.observe(view.lifecycleOwner, Observer { it?.let(::onDownloadProgress) })
            RestoreManager.resultLiveData.observe(view.lifecycleOwner, Observer { it?.let(failed::onChanged) })
        }
    }

    /** The wallet's and the node's sync: shown; an opened or created wallet that has caught up is shown. */
    private fun onSyncProgress(data: OnSyncProgressData) {
        syncProgressUpdated = true
        view.showSyncProgress(data, view.getMode(), true)
        if (!isRestore() && data.done >= data.total) showWallet()
    }

    /** (Again) downloads the recovery file; the retry dialog's first answer. */
    fun downloadRecovery() {
        timeouts.clear()
        RestoreManager.progressLiveData.value = null
        RestoreManager.resultLiveData.value = null
        val file = repository.getWalletFile()
        recoveryFile = file
        RestoreManager.downloadRecovery(file)
        startTimeout(DOWNLOAD_TIMEOUT, DownloadTimeoutConsumer<Long>(this))
    }

    /** Download progress; a cancel (-1) is this screen's own doing. At 100 the file is imported. */
    private fun onDownloadProgress(data: OnSyncProgressData) {
        if (finished || enteredWallet || data.done < 0) return
        if (data.done < data.total) {
            view.showSyncProgress(data, view.getMode(), true)
            return
        }
        finished = true
        timeouts.clear()
        nodeRunning = true
        view.setNodeSyncEnabled(true)
        if (repository.restoreWalletFile(view.getWalletName(), words(), recoveryFile ?: return) != Status.STATUS_OK) return view.showMnemonicError()
        startTimeout(IMPORT_TIMEOUT, ImportTimeoutConsumer<Long>(this))
    }

    /** The restore goes on without the recovery file: the wallet is made from the seed words and shown. */
    fun enterWalletByMnemonic() {
        if (enteredWallet || walletShown) return
        enteredWallet = true
        timeouts.clear()
        RestoreManager.cancelDownloads()
        if (repository.restoreWallet(view.getWalletName(), words()) == Status.STATUS_OK) showWallet() else view.showMnemonicError()
    }

    private fun showWallet() {
        if (walletShown) return
        walletShown = true
        timeouts.clear()
        // A wallet is in use now: the copy kept by "use another wallet" is not put back any more.
        File(AppConfig.filesDir, "wallet_recover.db").delete()
        File(AppConfig.filesDir, "node.db-journal_recover").delete()
        view.showWalletReady()
    }

    private fun startTimeout(seconds: Long, consumer: Consumer<Long>) {
        timeouts.add(Observable.timer(seconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<Long>()).subscribe(consumer))
    }

    override fun onDestroy() {
        timeouts.clear()
        super.onDestroy()
    }

    /** What the node and timeout consumers of this package read and do. */
    companion object {
        const val SYNC_TIMEOUT = 10L
        const val DOWNLOAD_TIMEOUT = 30L
        const val IMPORT_TIMEOUT = 30L

        /** The screen's arguments: mode, password (wallet name) and seed words. */
        @JvmStatic fun getArgs(p: WelcomeProgressPresenter): WelcomeProgressView = p.view
        @JvmStatic fun getProgressState(p: WelcomeProgressPresenter) = p.state
        @JvmStatic fun hasEnteredWallet(p: WelcomeProgressPresenter) = p.enteredWallet
        @JvmStatic fun enterWalletByMnemonic(p: WelcomeProgressPresenter) = p.enterWalletByMnemonic()
        @JvmStatic fun setNodeRunning(p: WelcomeProgressPresenter, running: Boolean) { p.nodeRunning = running }
        @JvmStatic fun showWallet(p: WelcomeProgressPresenter) = p.showWallet()
        @JvmStatic fun isWalletShown(p: WelcomeProgressPresenter) = p.walletShown
        @JvmStatic fun getSyncProgressUpdated(p: WelcomeProgressPresenter) = p.syncProgressUpdated
        @JvmStatic fun stopTimeouts(p: WelcomeProgressPresenter) = p.timeouts.clear()
        /** The wallet made from the seed words is in use already: a node that stops leaves it as it is. */
        @JvmStatic fun isKeepSession(p: WelcomeProgressPresenter) = p.enteredWallet
        /** With no seed words there is nothing to restore when the node's thread ends: the wallet is left. */
        @JvmStatic fun isLogoutRequired(p: WelcomeProgressPresenter) = p.view.getWordList() == null
    }
}
