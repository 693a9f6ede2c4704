/*
 * Opens or creates the native wallet against a node address read from preferences, then starts
 * UTXO syncing. Both entry points register the node status listener and subscribe to node events
 * once. They write the resolved address back to preferences, store the wallet in
 * AppManager.wallet, subscribe to updates and post a delayed sync task once. The subscribed and
 * scheduled flags make those steps one-shot. A reopen of an already running wallet clears
 * scheduled so the task can be posted again.
 */
package com.mw.mars.marswallet.core

import android.util.Log
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.utils.LogUtils
import com.dallelin.common.App
import java.io.File

object LocalNodeWallet {

    // 地址为空、本机地址或旧端口时回退到默认节点
    val nodeAddress: String
        get() {
            val addr = PreferencesManager.getString("KEY_NODE_ADDRESS")
            // The old-port check is an exact string match, so another host using that port is
            // returned unchanged.
            if (addr.isNullOrBlank() || isLocalAddress(addr) || addr=="203.0.113.10:16101")
                return "203.0.113.10:16001"
            return addr
        }

    /**
     * Never reset here, so repeat opens do not add duplicate subscribers to the node event
     * subjects.
     */
    @Volatile private var subscribed = false
    /**
     * Stays true after posting, so later start() calls do nothing until openExisting clears it.
     * Those calls include the one made on every P2P connected event.
     */
    @Volatile private var scheduled = false

    private fun subscribeNodeEvents() {
        if (subscribed) return
        subscribed = true
        // P2pConnectedHandler calls start() when a connection is reported.
        WalletListener.subOnNodeConnectedStatusChanged.subscribe(P2pConnectedHandler)
        WalletListener.subOnNodeConnectionFailed.subscribe(NodeConnectionErrorConsumer.INSTANCE)
    }

    /**
     * Saves the address actually used, so a blank or local saved value is replaced by the default.
     * A failing write is only logged and the open goes on.
     */
    private fun pinNodeAddress(addr: String) {
        try {
            PreferencesManager.put("KEY_NODE_ADDRESS", addr)
        } catch (e: Exception) {
            LogUtils.log("LocalNodeWallet, pinWalletAddr: $e")
        }
    }

    private fun scheduleStart() {
        if (scheduled) return
        scheduled = true
        // Posts UtxoSyncTask to run after 1500 ms on App.handler.
        App.handler.postDelayed(UtxoSyncTask.INSTANCE, 1500)
    }

    fun start() { scheduleStart() }

    /**
     * A blank hash is rejected before anything is touched. If the native wallet is already running
     * and AppManager.wallet is set, the password is checked and a sync is forced and rescheduled,
     * without reopening.
     */
    fun openExisting(passwordHash: String?): Status {
        if (passwordHash.isNullOrBlank()) return Status.STATUS_ERROR
        AppManager.registerNodeStatusListener()
        if (Api.isWalletRunning() && AppManager.wallet != null) {
            return if (AppManager.wallet?.checkWalletPassword(passwordHash) == true)
                { scheduled = false; syncUtxos(true); scheduleStart(); Status.STATUS_OK }
            else Status.STATUS_ERROR
        }
        return try {
            subscribeNodeEvents()
            val addr = nodeAddress
            pinNodeAddress(addr)
            LogUtils.log("LocalNodeWallet, openWallet $addr (no changeNodeAddress)")
            AppManager.wallet = (
                Api.openWallet(AppConfig.filesDir, passwordHash, addr, "")
            )
            // onWalletOpened turns a null wallet into STATUS_ERROR.
            onWalletOpened(passwordHash)
        } catch (e: Exception) {
            Log.e("wallet", "LocalNodeWallet.openExisting error ${Log.getStackTraceString(e)}")
            Status.STATUS_ERROR
        }
    }

    /**
     * An existing wallet.db is deleted before creating, so the new wallet replaces any previous
     * one in filesDir. The password and seed are stored only after createWallet returns a wallet.
     */
    fun createFromSeed(passwordHash: String?, seed: String?): Status {
        if (passwordHash.isNullOrBlank() || seed.isNullOrBlank()) return Status.STATUS_ERROR
        return try {
            AppManager.registerNodeStatusListener()
            subscribeNodeEvents()
            if (Api.isWalletInitialized(AppConfig.filesDir)) {
                // The result of delete() is not checked; createWallet runs either way.
                File(AppConfig.filesDir, "wallet.db").delete()
            }
            val addr = nodeAddress
            pinNodeAddress(addr)
            LogUtils.log("LocalNodeWallet, createWallet restore=false $addr")
            AppManager.wallet = (
                Api.createWallet(AppConfig.filesDir, seed, "",
                    passwordHash, addr, false)
            )
            if (AppManager.wallet != null) {
                PreferencesManager.put("KEY_PASSWORD", passwordHash)
                PreferencesManager.put("KEY_SEED", seed)
                AppManager.subscribeToUpdates()
                scheduleStart()
                Status.STATUS_OK
            } else Status.STATUS_ERROR
        } catch (e: Exception) {
            Log.e("wallet", "LocalNodeWallet.createFromSeed error ${Log.getStackTraceString(e)}")
            Status.STATUS_ERROR
        }
    }

    @Volatile private var lastSyncTime = 0L

    /**
     * force only appears in the log; the 20 s window still applies. With lastSyncTime at 10000, a
     * call at 25000 returns false (15000 < 20000) and one at 30000 runs and returns true. It also
     * returns false without a wallet or when the sync fails to start.
     */
    fun syncUtxos(force: Boolean = false): Boolean {
        val wallet = AppManager.wallet ?: return false
        // 防抖：20 秒内不重复拉
        val now = System.currentTimeMillis()
        if (now - lastSyncTime < 20000) return false
        lastSyncTime = now
        try {
            LogUtils.log("LocalNodeWallet, getUtxosSyncEvent force=$force")
            wallet.getUtxosSyncEvent("")
            wallet.syncWithNode()
            return true
        } catch (e: Exception) {
            // Clearing lastSyncTime lets the next call retry at once instead of waiting out the 20
            // s window.
            lastSyncTime = 0
            LogUtils.log("LocalNodeWallet, getUtxosSyncEvent error: $e")
            return false
        }
    }

    private fun isLocalAddress(addr: String) = addr.contains("127.0.0.1") || addr.contains("localhost")

    /**
     * unitName gets the wallet's ID key only when blank, so a name already set survives a reopen.
     */
    private fun onWalletOpened(passwordHash: String?): Status {
        if (AppManager.wallet != null) {
            PreferencesManager.put("KEY_PASSWORD", passwordHash)
            val name = AppManager.unitName
            if (name.isNullOrBlank())
                AppManager.unitName = AppManager.wallet?.getMyIDKey() ?: ""
            AppManager.subscribeToUpdates()
            scheduleStart()
            return Status.STATUS_OK
        }
        return Status.STATUS_ERROR
    }
}
