/*
 * Hosts the navigation graph and decides where launch goes. When the stored login flag is set, it
 * opens the stored wallet and shows the progress screen; otherwise it shows the open screen. Its
 * lifetime is mirrored in AppManager.walletLoaded, and a keyboard observer is registered in
 * onCreate and released in onDestroy. New intents and pending send info are forwarded to the
 * presenter. At the root of the back stack, the activity finishes only on a second back press
 * within 1.5 seconds.
 */
package com.mw.mars.marswallet.screens.app_activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import com.mw.mars.marswallet.base_screen.BaseActivity
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.Api
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.LocalNodeWallet
import com.mw.mars.marswallet.core.entities.UpdateInfo
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.helpers.WelcomeOpenMode
import com.mw.mars.marswallet.core.helpers.hasRecoverWalletDb
import com.mw.mars.marswallet.core.helpers.restoreRecoverFiles
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.core.utils.VersionUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.KeyboardUtils
import com.dallelin.common.drawable.VoidCallback
import com.dallelin.common.reflect.Reflection2
import java.util.Deque

class AppActivity : BaseActivity<AppActivityPresenterImpl>(), AppActivityView {
    /**
     * The timer thread in onBackPressed writes this flag and the main thread reads it, so writes
     * must be visible across threads.
     */
    @Volatile
    private var backPressedOnce: Boolean = false
    /**
     * Set in onCreate from KeyboardUtils.observeKeyboard and invoked in onDestroy to end that
     * observation.
     */
    private lateinit var keyboardUnregister: VoidCallback

    override fun getLayoutId(): Int = R.layout.activity_app

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        AppActivityPresenterImpl(this, AppActivityRepositoryImpl())

    override fun needUpdate(updateInfo: UpdateInfo) {
        // The elvis binds before <=, so a null IntVer counts as 0. For example, IntVer 12 against
        // version code 10 gives false, while IntVer 10 gives true.
        AppManager.statusLoaded = updateInfo.IntVer ?: 0 <= VersionUtils.getVersionCode(this)
        super.needUpdate(updateInfo)
    }

    override fun showLaunchScreen() {
        val navCtrl = findNavController(R.id.nav_host)
        // Only a true stored login flag selects OPEN mode; any other case leaves the mode null and
        // takes the open-screen branch.
        val launchWelcomeOpen = if (PreferencesManager.getBoolean("KEY_IS_SENDING_LOGIN_ENABLED", false)) {
            WelcomeMode.OPEN
        } else {
            null
        }
        if (launchWelcomeOpen != null) {
            val bundle = Bundle()
            // The progress screen receives the stored password, the mode name and an explicitly
            // null seed.
            bundle.putString("pass", PreferencesManager.getString("KEY_PASSWORD"))
            bundle.putString("mode", launchWelcomeOpen.name)
            bundle.putString("seed", null)
            AppManager.addressesLoaded = false
            // Navigation below goes ahead whatever status openWallet returns.
            openWallet(PreferencesManager.getString("KEY_PASSWORD"))
            // When a recovery wallet database exists, its files are restored before
            // Api.isWalletInitialized is called with the app files directory.
            if (hasRecoverWalletDb()) {
                restoreRecoverFiles()
                Api.isWalletInitialized(AppConfig.filesDir)
            }
            // Pops every entry up to and including R.id.navigation, so back cannot return to
            // screens shown before launch.
            navCtrl.navigate(R.id.welcomeProgressFragment, bundle, navOptions {
                popUpTo(R.id.navigation) {
                    inclusive = true
                }
                launchSingleTop = true
                anim(NavigationAnimUtils.defaultAnim())
            })
        } else {
            navCtrl.navigate(R.id.welcomeOpenFragment, null, navOptions {
                popUpTo(R.id.navigation) {
                    inclusive = true
                }
                launchSingleTop = true
                anim(NavigationAnimUtils.defaultAnim())
            })
        }
    }

    override fun showNodeError() {
        val navCtrl = findNavController(R.id.nav_host)
        // Uses the same stack clearing as launch, leaving the main fragment as the only reachable
        // screen.
        navCtrl.navigate(R.id.navMainFragment, null, navOptions {
            popUpTo(R.id.navigation) {
                inclusive = true
            }
            launchSingleTop = true
            anim(NavigationAnimUtils.defaultAnim())
        })
    }

    override fun showLockScreen() {
        val bundle = Bundle()
        bundle.putString("mode", WelcomeOpenMode.LOCK_SCREEN.name)
        val dest = findNavController(R.id.nav_host).currentDestination
        // The null-safe equals yields false for a null destination. A dialog on top is popped
        // first so the lock screen does not open above it.
        if (dest?.navigatorName.equals("dialog")) {
            findNavController(R.id.nav_host).popBackStack()
        }
        findNavController(R.id.nav_host).navigate(R.id.welcomeOpenFragment, bundle)
    }

    /**
     * Only checks whether the graph matches the URI; unlike isDeepLinkValid, it does not navigate.
     */
    override fun handleDeepLink(uri: Uri): Boolean {
        val navController = findNavController(R.id.nav_host)
        return navController.graph.hasDeepLink(uri)
    }

    fun handlePendingSendInfo(info: PendingSendInfo) {
        presenter?.handlePendingSendInfo(info)
    }

    override fun isNavigationAllowed(): Boolean = true

    override fun getTitleText() = null

    override fun isDeepLinkValid(uri: Uri): Boolean {
        val navController = findNavController(R.id.nav_host)
        val isDeepLinkValid = navController.graph.hasDeepLink(uri)
        if (isDeepLinkValid) {
            navController.navigate(uri)
        }
        return isDeepLinkValid
    }

    override fun showDialog(message: CharSequence, onUndo: () -> Unit, onDismiss: () -> Unit) {
        // showSnackBar takes onDismiss before onUndo, so the order differs from this method's
        // parameters.
        showSnackBar(message, onDismiss, onUndo)
    }

    override fun onBackPressed() {
        val navController = findNavController(R.id.nav_host)
        // At the root of the back stack a second press within 1.5 s is needed to leave the app
        val mBackStack = Reflection2.wrap(navController).getFieldValue<Deque<*>>("mBackStack")
        if (mBackStack.size <= 2) {
            if (backPressedOnce) {
                finish()
            } else {
                backPressedOnce = true
                val message = getString(R.string.activity_exit)
                showToast(message, 0)
                // Resets the flag after 1500 ms, which closes the window for the confirming press.
                Thread(Runnable {
                    try {
                        Thread.sleep(1500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    backPressedOnce = false
                }).start()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Undoes the flag set in onCreate so other code sees that this activity is gone.
        AppManager.walletLoaded = false
        keyboardUnregister.onComplete()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.walletLoaded = true
        keyboardUnregister = KeyboardUtils.observeKeyboard(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter?.handleIntent(intent)
    }

    /**
     * Returns STATUS_ERROR for a null or blank password, or when openExisting throws. The
     * exception is logged rather than rethrown, and every path logs the final status.
     */
    fun openWallet(pass: String?): Status {
        var status = Status.STATUS_ERROR
        try {
            if (pass?.isNotBlank() == true) {
                LogUtils.log("AppActivity LocalNodeWallet.openExisting")
                status = LocalNodeWallet.openExisting(pass)
            }
        } catch (ex: java.lang.Exception) {
            val trace = Log.getStackTraceString(ex)
            Log.e("wallet", "openWallet() error!$trace")
        }
        LogUtils.logStatus(status, "openWallet")
        return status
    }
}
