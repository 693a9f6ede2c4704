/*
 * Reacts to any sync status change by telling the presenter's view that syncing has finished,
 * whatever the new status is.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.helpers.SyncStatus;

final class SyncStatusObserver<T> implements Observer<SyncStatus> {
    final WalletMultiCoinPresenter presenter;

    @Override
    public final void onChanged(SyncStatus syncStatus) {
        // Logged at error level under the "sync" tag, together with AppManager's loading-wallet
        // flag.
        Log.e("sync", "isSyncing=" + AppManager.INSTANCE.getLoadingWallet() + ", subSyncUtxoSyncFinishUpdated subSyncUtxoSyncFinishUpdated");
        this.presenter.getView().onSyncFinished();
    }

    SyncStatusObserver(WalletMultiCoinPresenter walletMultiCoinPresenter) {
        this.presenter = walletMultiCoinPresenter;
    }
}
