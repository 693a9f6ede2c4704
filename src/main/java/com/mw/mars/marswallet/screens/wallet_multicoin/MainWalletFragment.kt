package com.mw.mars.marswallet.screens.wallet_multicoin

import android.util.Log
import androidx.lifecycle.Observer
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.SyncStatus

/**
 * Logs each sync status change at error level, with whether a wallet is loading. It changes no
 * state.
 */
internal object SyncLogger : Observer<SyncStatus> {

    override fun onChanged(subSyncUtxoStatus: SyncStatus) {
        Log.e("sync", "isSyncing=${AppManager.loadingWallet}, subSyncUtxoStatus=$subSyncUtxoStatus")
    }
}
