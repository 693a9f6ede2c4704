package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.WalletAddress

/** Addresses looked up by wallet id; a deleted address leaves it. */
object AddressCache {
    val addressMap = HashMap<String, WalletAddress>()

    fun remove(walletId: String) {
        addressMap.remove(walletId)
    }
}
