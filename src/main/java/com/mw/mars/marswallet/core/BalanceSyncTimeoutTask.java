/*
 * Runs when the delayed balance-sync timeout fires, and does nothing unless the loading flag is
 * still set.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.listeners.WalletListener;
import com.mw.mars.marswallet.core.utils.LogUtils;

final class BalanceSyncTimeoutTask implements Runnable {
    public static final BalanceSyncTimeoutTask INSTANCE = new BalanceSyncTimeoutTask();

    BalanceSyncTimeoutTask() {
    }

    @Override
    public final void run() {
        // If loading already ended, the sync finished in time and the task exits quietly.
        if (AppManager.INSTANCE.getLoadingWallet()) {
            LogUtils.log("BalanceSync, timeout, silent finish");
            // The finish signal is sent before the status refresh, so a failing refresh cannot
            // suppress it.
            WalletListener.onSyncUtxoSyncFinishUpdated();
            try {
                Wallet wallet = AppManager.INSTANCE.getWallet();
                if (wallet != null) {
                    wallet.getWalletStatus();
                }
                // The wallet is looked up again rather than reused, matching the null check before
                // each call.
                wallet = AppManager.INSTANCE.getWallet();
                if (wallet != null) {
                    wallet.getUtxosStatus();
                }
            } catch (Exception e) {
                LogUtils.log("BalanceSync, timeout refresh: " + e);
            }
        }
    }
}
