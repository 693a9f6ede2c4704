/*
 * Runs the wallet-open screen. On creation it clears a half-finished restore, copies recovery
 * files back if any exist, and shows the back arrow only when a stored wallet exists. Both the
 * fingerprint path and onOpenWallet open the wallet through openWithPassword. In DEFAULT mode a
 * successful open hands off to the view and starts background work, in LOCK_SCREEN mode it only
 * reschedules the lock timer, and a failure sends the view to restore.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.BalanceSyncScheduler
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.WelcomeOpenMode
import com.mw.mars.marswallet.core.helpers.deleteWalletDb
import com.mw.mars.marswallet.core.helpers.hasRecoverWalletDb
import com.mw.mars.marswallet.core.helpers.restoreRecoverFiles
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager
import com.mw.mars.marswallet.core.utils.LogUtils.Logger
import com.mw.mars.marswallet.service.TxNotifier
import com.dallelin.common.App
import java.io.File

class WelcomeOpenPresenter(currentView: WelcomeOpenView, currentRepository: WelcomeOpenRepository) :
        BasePresenter<WelcomeOpenView, WelcomeOpenRepository>(currentView, currentRepository), WelcomeOpenContract {

    /**
     * Set once restoreDatabases has backed up the files and shown the restore dialog; reset on
     * each onViewCreated.
     */
    private var restoring = false
    /**
     * Set only after a successful open in DEFAULT mode; nothing in this class clears it.
     */
    private var walletOpened = false

    override fun onViewCreated() {
        super.onViewCreated()
        AppManager.addressesLoaded = false
        // A flag left by an interrupted restore makes the wallet database get deleted before the
        // recovery check below runs.
        if (PreferencesManager.getBoolean("KEY_UNFINISHED_RESTORE")) {
            deleteWalletDb()
        }
        if (hasRecoverWalletDb()) {
            // The wallet is closed before the recovery files are copied back, and
            // isWalletInitialized is called afterwards, once those files are in place.
            repository.closeWallet()
            restoreRecoverFiles()
            repository.isWalletInitialized()
        }

        view.setBackArrowVisible(repository.hasStoredWallet())
        if (repository.hasStoredWallet()) {
            App.handler.postDelayed(HideLoadingTask(this), 800)
        }
        restoring = false
    }

    override fun onClose() {
        if (view.getMode() != WelcomeOpenMode.LOCK_SCREEN) {
            view.showLoadingDialog()
        }
    }

    override fun restoreDatabases() {
        // wallet.db and node.db-journal are copied to their _recover names, overwriting older
        // copies; a copy is skipped when its source file is absent.
        val databaseFile = File(AppConfig.filesDir, "wallet.db")
        val recoverFile = File(AppConfig.filesDir, "wallet_recover.db")
        if (databaseFile.exists()) {
            databaseFile.copyTo(recoverFile, true)
        }

        val databaseFile2 = File(AppConfig.filesDir, "node.db-journal")
        val recoverFile2 = File(AppConfig.filesDir, "node.db-journal_recover")
        if (databaseFile2.exists())
            databaseFile2.copyTo(recoverFile2, true)

        // Transaction notification work is cancelled, and restoring is set so that
        // showFingerprintPrompt shows no error while the restore dialog is open.
        TxNotifier.cancelWork(App.context)
        restoring = true
        view.showRestoreDialog()
    }

    override fun onRestoreFinished() {
        view.navigateToCreate()
        view.navigateToOpenWallet()
    }

    override fun showFingerprintPrompt() {
        if (!walletOpened && !restoring)
            view.showError()
    }

    override fun showLoading() {
        view.showLoading()
    }

    override fun onFingerprintSucceeded() {
        Logger.log("WelcomeOpenPresenter onFingerprintSucceeded, openWallet")
        openWithPassword(PreferencesManager.getString("KEY_PASSWORD"))
    }

    override fun showPasswordInput() {
        view.hideLoadingDialog()
    }

    override fun hasBackArrow() = false

    override fun onOpenWallet() {
        Logger.log("WelcomeOpenPresenter onOpenWallet, hasValidPass")
        if (view.isBiometricEnabled()) {
            openWithPassword(view.getWalletName())
        }
    }

    override fun resetError() {
        view.navigateToCreate()
    }

    private fun openWithPassword(pass: String?) {
        Logger.log("WelcomeOpenPresenter openWallet")
        var status = repository.openWallet(pass)

        // Any status other than STATUS_OK, in any mode, sends the view to restore.
        if (Status.STATUS_OK.equals(status)) {
            if (view.getMode() == WelcomeOpenMode.DEFAULT) {
                walletOpened = true
                view.openWallet(pass.orEmpty())
                // Failures in the balance sync request and in starting the cache thread are
                // caught, so they do not propagate out after the wallet has already opened.
                try {
                    BalanceSyncScheduler.INSTANCE.requestSync()
                } catch (e: Exception) {
                    Logger.log("WelcomeOpenPresenter BalanceSync: $e")
                }
                try {
                    Thread(ClearNodeCacheTask.INSTANCE).start()
                } catch (e: Exception) {
                }
            } else if (view.getMode() == WelcomeOpenMode.LOCK_SCREEN) {
                // In LOCK_SCREEN mode walletOpened stays false and the view is not asked to open
                // the wallet.
                view.showLoadingDialog()
                AppManager.addressesLoaded = true
                LockScreenManager.rescheduleLockTimer()
            }

        } else {
            view.navigateToRestore()
        }
    }

}
