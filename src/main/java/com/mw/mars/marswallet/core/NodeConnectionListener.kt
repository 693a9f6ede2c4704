/*
 * Reacts to node connection changes. A connected signal marks the app online through AppManager. A
 * disconnect sets the status OFFLINE and publishes it only when no wallet reports a height above
 * zero.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.utils.LogUtils
import io.reactivex.functions.Consumer

internal object NodeConnectionListener : Consumer<Boolean> {
    override fun accept(connected: Boolean) {
        LogUtils.log("AppManager, node connected=$connected")
        if (connected) {
            AppManager.markOnline("jni connected")
        } else {
            // 所有钱包的高度都为 0 时才标记为离线
            val hasAnyWalletConnection = AppManager.getWalletStatuses().any { it.height > 0 }
            if (!hasAnyWalletConnection) {
                AppManager.nodeStatus = NodeStatus.OFFLINE
                AppManager.onlineStatusSubject.onNext(AppManager.nodeStatus)
            }
        }
    }
}
