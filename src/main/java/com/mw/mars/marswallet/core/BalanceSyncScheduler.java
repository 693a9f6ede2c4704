package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.listeners.WalletListener;
import com.mw.mars.marswallet.core.utils.LogUtils;
import com.dallelin.common.App;

public final class BalanceSyncScheduler {
    public static final BalanceSyncScheduler INSTANCE = new BalanceSyncScheduler();

    private static final Runnable timeoutTask = BalanceSyncTimeoutTask.INSTANCE;

    private BalanceSyncScheduler() {
    }

    /**
     * Starts a utxo sync guarded by a two-minute timeout.
     * Returns false while a sync is already running, true otherwise.
     */
    public final boolean requestSync() {
        if (AppManager.INSTANCE.getSyncing()) {
            return false;
        }
        // A load already in progress counts as success and leaves the pending timeout as it is.
        if (AppManager.INSTANCE.getLoadingWallet()) {
            return true;
        }

        AppManager.INSTANCE.setLoadingWallet(true);
        // Removing before posting keeps only one pending timeout, which fires after 120000 ms (two
        // minutes).
        App.Companion.getHandler().removeCallbacks(timeoutTask);
        App.Companion.getHandler().postDelayed(timeoutTask, 120000L);

        try {
            // A sync skipped (no wallet, or within 20 s of the last) or failed finishes at once too.
            if (!LocalNodeWallet.INSTANCE.syncUtxos(false)) WalletListener.onSyncUtxoSyncFinishUpdated();
            return true;
        } catch (Exception e) {
            LogUtils.log("BalanceSync, refresh error: " + e);
            // If the sync fails to start, finish is signalled at once, yet true is still returned.
            WalletListener.onSyncUtxoSyncFinishUpdated();
            return true;
        }
    }
}
