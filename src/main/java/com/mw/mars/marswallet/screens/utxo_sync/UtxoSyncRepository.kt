package com.mw.mars.marswallet.screens.utxo_sync

import com.mw.mars.marswallet.base_screen.MvpRepository

interface UtxoSyncRepository : MvpRepository {
    /** The peer's address joins the best connections. */
    fun saveAddress(address: String)

    /** The wallet reports its assets again. */
    fun refreshAssets()
}
