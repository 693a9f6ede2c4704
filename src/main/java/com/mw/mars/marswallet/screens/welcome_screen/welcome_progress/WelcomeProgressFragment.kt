package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress

import android.view.View
import androidx.navigation.navOptions
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.OnSyncProgressData
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_welcome_progress.*

/** The wallet starting, syncing or being restored (WelcomeProgressPresenter), then the main screen. */
class WelcomeProgressFragment : BaseFragment<WelcomeProgressPresenter>(), WelcomeProgressView {
    private val args by lazy { WelcomeProgressFragmentArgs.fromBundle(requireArguments()) }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_welcome_progress

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        WelcomeProgressPresenter(this, WelcomeProgressRepositoryImpl(), WelcomeProgressState())

    override fun getMode(): WelcomeMode = WelcomeMode.valueOf(args.mode)

    override fun getWordList(): Array<String>? = args.seed

    override fun getWalletName(): String? = args.pass

    override fun showNodeStarting() {
        progressTitle.setText(R.string.welcome_progress_starting)
    }

    /** A restore says so; the bar and the percentage follow done/total when updateProgress is set. */
    override fun showSyncProgress(onSyncProgressData: OnSyncProgressData, mode: WelcomeMode, updateProgress: Boolean) {
        val restore = mode == WelcomeMode.RESTORE || mode == WelcomeMode.RESTORE_AUTOMATIC
        progressTitle.setText(if (restore) R.string.welcome_progress_restoring else R.string.welcome_progress_syncing)
        if (updateProgress && onSyncProgressData.total > 0 && onSyncProgressData.done >= 0) {
            val percent = (onSyncProgressData.done.toLong() * 100 / onSyncProgressData.total).toInt()
            progressBar.progress = percent
            progressValue.text = getString(R.string.welcome_progress_percent, percent)
        }
    }

    /** The recovery data is being imported into the wallet. */
    override fun setNodeSyncEnabled(enabled: Boolean) {
        if (enabled) progressTitle.setText(R.string.welcome_progress_importing)
    }

    override fun setProgressVisible(enabled: Boolean) {
        val visibility = if (enabled) View.VISIBLE else View.GONE
        progressBar.visibility = visibility
        progressValue.visibility = visibility
    }

    override fun close() {
        activity?.finish()
    }

    /** Each mode ends in the wallet. */
    override fun navigateToWelcomeMode(mode: WelcomeMode) {
        presenter?.let { WelcomeProgressPresenter.showWallet(it) }
    }

    /** The main screen, with the wallet's addresses loaded. */
    override fun showWalletReady() {
        AppManager.addressesLoaded = true
        dismissAlert()
        navigate(R.id.navMainFragment, null, navOptions {
            popUpTo(R.id.navigation) { inclusive = true }
            launchSingleTop = true
        })
    }

    /** The restore did not succeed: back to create or restore, to try again. */
    override fun showRestoreFailed() {
        showAlert(getString(R.string.restore_failed), getString(R.string.ok), {
            navigate(WelcomeProgressFragmentDirections.actionWithFlag())
        }, getString(R.string.restore_wallet), null, {}, false)
    }

    override fun showNodeConnectError() {
        showSnackBar(getString(R.string.node_connection_error))
    }

    /** The recovery file could not be downloaded: again, or on by the seed words alone. */
    override fun showRetryDialog() {
        showAlert(getString(R.string.recovery_download_failed), getString(R.string.retry), {
            presenter?.downloadRecovery()
        }, getString(R.string.restore_wallet), getString(R.string.restore_by_seed_words), {
            presenter?.enterWalletByMnemonic()
        }, false)
    }

    /** The seed words did not make a wallet. */
    override fun showMnemonicError() {
        showRestoreFailed()
    }

    override fun showFileImportError() {
        showRestoreFailed()
    }

    override fun hideProgressDialog() {
        dismissAlert()
    }
}
