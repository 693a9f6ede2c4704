/*
 * Reads and changes the node address and keeps the best-connections list. The getter delegates to
 * LocalNodeWallet.nodeAddress, so both share its fallback rules.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.utils.LogUtils
import com.dallelin.common.App

object NodeAddressStore {

    val nodeAddress: String
        get() = LocalNodeWallet.nodeAddress

    fun setNodeAddress(address: String) {
        // Blank or local input is replaced by the default; unlike the getter, the old-port value
        // is stored as given.
        val clean = if (address.isBlank() || address.contains("127.0.0.1") || address.contains("localhost"))
            "203.0.113.10:16001" else address
        PreferencesManager.put("KEY_NODE_ADDRESS", clean)
        LogUtils.log("NodeAddressStore, node address $clean")
        App.handler.post(NodeAddressChangeTask(clean))
    }

    fun getConnects(reset: Boolean): Array<ConnResultDTO> {
        // reset=true returns the cached list without querying Api; false refreshes the cache from
        // Api.getBestConnects(true) first.
        if (reset) return BestConnectsHolder.getBestConnects()
        BestConnectsHolder.setBestConnects(Api.getBestConnects(true))
        return BestConnectsHolder.getBestConnects()
    }
}
