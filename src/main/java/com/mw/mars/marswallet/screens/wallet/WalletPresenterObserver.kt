package com.mw.mars.marswallet.screens.wallet

import androidx.lifecycle.Observer
import com.mw.mars.marswallet.core.helpers.SyncStatus
import com.mw.mars.marswallet.core.utils.LogUtils

/** Logs the balance/UTXO sync state while the wallet screen lives. */
class WalletPresenterObserver(private val presenter: WalletPresenter) : Observer<SyncStatus> {
    override fun onChanged(status: SyncStatus?) {
        LogUtils.log("wallet ${presenter.view.getAssetId()}, sync status=$status")
    }
}
