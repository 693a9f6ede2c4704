/*
 * Stores scanned addresses in BestConnectsHolder and asks the current wallet to refresh its
 * assets.
 */
package com.mw.mars.marswallet.screens.utxo_sync

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.BestConnectsHolder
import com.mw.mars.marswallet.core.entities.Wallet

class UtxoSyncRepositoryImpl : BaseRepository(), UtxoSyncRepository {

    override fun saveAddress(address: String) {
        BestConnectsHolder.addAddress(address)
    }

    override fun refreshAssets() {
        try {
            // A null wallet skips the refresh.
            val wallet: Wallet? = this.wallet
            wallet?.triggerOnAssets()
        } catch (exc: Exception) {
            // Asset refresh failures are ignored
        }
    }

}
