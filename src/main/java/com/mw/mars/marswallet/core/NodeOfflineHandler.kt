/*
 * Marks the node offline after a connection failure, but only when no wallet status reports a
 * positive height.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.helpers.NodeConnectionError
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.utils.LogUtils
import io.reactivex.functions.Consumer

internal object NodeOfflineHandler : Consumer<NodeConnectionError> {
    @Throws(Exception::class)
    override fun accept(nodeConnectionError: NodeConnectionError?) {
        LogUtils.log("AppManager, node connection failed")
        // all() on an empty list is true, so with no statuses the failure still sets OFFLINE.
        if (AppManager.getWalletStatuses().all { walletStatus -> walletStatus.height <= 0 }) {
            AppManager.nodeStatus = NodeStatus.OFFLINE
            AppManager.onlineStatusSubject.onNext(AppManager.nodeStatus)
        }
    }
}
