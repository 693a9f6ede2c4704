/*
 * Gives the background jobs and workers the stored password, whether a wallet is running, and a
 * transaction status stream from WalletListener.
 */
package com.mw.mars.marswallet.service

import android.util.Log

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.Api
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.helpers.PreferencesManager

import io.reactivex.Observable

class BackgroundServiceRepository : BaseRepository() {

    fun observeTxStatus(): Observable<OnTxStatusData> {
        // The request lambda asks the current wallet for its UTXO status. Nothing is asked when
        // getWallet() returns null, and an exception is logged and not rethrown.
        return execute(WalletListener.obsOnTxStatus, "getTxStatus") {
            try {
                getWallet()?.getUtxosStatus()
            } catch (e: Exception) {
                Log.e("wallet", "getWalletStatus 出错了")
            }
        }
    }

    fun getPassword(): String? {
        return PreferencesManager.getString("KEY_PASSWORD")
    }

    fun isWalletRunning(): Boolean {
        return Api.isWalletRunning()
    }

}
