package com.mw.mars.marswallet.base_screen

import com.mw.mars.marswallet.core.Api
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.LocalNodeWallet
import com.mw.mars.marswallet.core.entities.Wallet
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager
import com.mw.mars.marswallet.core.utils.LogUtils
import io.reactivex.subjects.Subject

/**
 * The wallet as every repository sees it. A wallet call answers through a WalletListener subject:
 * execute(subject, name) { call } makes the call and returns that subject.
 */
open class BaseRepository : MvpRepository {

    override fun getWallet(): Wallet? = AppManager.wallet

    override fun getNodeStatusChanged(): Subject<NodeStatus> = AppManager.onlineStatusSubject

    override fun openWallet(password: String?): Status = LocalNodeWallet.openExisting(password)

    override fun isWalletInitialized(): Boolean = Api.isWalletInitialized(AppConfig.filesDir)

    override fun isPrivacyModeEnabled(): Boolean = PreferencesManager.getBoolean("KEY_PRIVACY_MODE")

    override fun setPrivacyModeEnabled(value: Boolean) = PreferencesManager.putBoolean("KEY_PRIVACY_MODE", value)

    override fun isLockScreenEnabled(): Boolean = LockScreenManager.isLocked()

    override fun closeWallet() {
        Api.closeWallet()
        AppManager.wallet = null
    }

    fun changeWalletPassword(password: String) {
        getWallet()?.changeWalletPassword(password)
    }

    /** Runs a wallet call (logged under its name) and returns its result. */
    fun <T> execute(name: String, call: () -> T): T {
        LogUtils.log("wallet call: $name")
        return call()
    }

    /** Runs a wallet call whose result arrives on subject, and returns the subject. */
    fun <S> execute(subject: S, name: String, call: () -> Unit): S {
        execute(name, call)
        return subject
    }
}
