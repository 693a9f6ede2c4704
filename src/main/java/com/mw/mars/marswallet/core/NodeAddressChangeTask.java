/*
 * Switches the wallet to a given node address, resyncs with that node, marks node status for
 * notification, then starts a utxo sync.
 */
package com.mw.mars.marswallet.core;

import android.util.Log;

import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.utils.LogUtils;

final class NodeAddressChangeTask implements Runnable {
    final String nodeAddress;

    @Override
    public final void run() {
        try {
            LogUtils.log("NodeManager, changeNodeAddress " + nodeAddress);
            Wallet wallet = AppManager.INSTANCE.getWallet();
            if (wallet != null) {
                wallet.changeNodeAddress(this.nodeAddress);
            }
            // The wallet is read again before syncing instead of reusing the earlier reference.
            wallet = AppManager.INSTANCE.getWallet();
            if (wallet != null) {
                wallet.syncWithNode();
            }
            AppManager.INSTANCE.markNodeStatusNotify();
            LocalNodeWallet.INSTANCE.syncUtxos(false);
        } catch (Exception e) {
            // Any failure in the sequence is logged and stops the remaining steps; it is not
            // rethrown.
            Log.e("welcome", "changeNodeAddress 出错了 " + e);
        }
    }

    NodeAddressChangeTask(String str) {
        this.nodeAddress = str;
    }
}
