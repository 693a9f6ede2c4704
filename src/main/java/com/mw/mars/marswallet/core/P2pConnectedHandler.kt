/*
 * A true connection event marks the app online and asks LocalNodeWallet to schedule the UTXO sync.
 * False or null is ignored.
 */
package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.utils.LogUtils
import io.reactivex.functions.Consumer

internal object P2pConnectedHandler : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(b: Boolean?) {
        if (b == true) {
            LogUtils.log("LocalNodeWallet, P2P connected")
            AppManager.markOnline("jni connected")
            LocalNodeWallet.start()
        }
    }
}
