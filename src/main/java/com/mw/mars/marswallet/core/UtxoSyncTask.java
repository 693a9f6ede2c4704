/*
 * Runnable that starts a utxo sync, skipping the forced refresh.
 */
package com.mw.mars.marswallet.core;

final class UtxoSyncTask implements Runnable {
    public static final UtxoSyncTask INSTANCE = new UtxoSyncTask();

    UtxoSyncTask() {
    }

    @Override
    public final void run() {
        LocalNodeWallet.INSTANCE.syncUtxos(false);
    }
}
