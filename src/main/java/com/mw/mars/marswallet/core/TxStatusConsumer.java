/*
 * Applies transaction status changes to the shared transaction list, then reapplies address
 * filtering and notifies wallet subscribers.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.OnTxStatusData;
import com.mw.mars.marswallet.core.helpers.ChangeAction;
import com.mw.mars.marswallet.core.helpers.WalletConfigHolder;

import io.reactivex.functions.Consumer;

final class TxStatusConsumer<T> implements Consumer<OnTxStatusData> {
    public static final TxStatusConsumer INSTANCE = new TxStatusConsumer();

    TxStatusConsumer() {
    }

    @Override
    public final void accept(OnTxStatusData onTxStatusData) {
        // Each branch requires a non-null list; with a null list no branch runs, but the steps
        // after the chain still do.
        if (onTxStatusData.getAction() == ChangeAction.REMOVED && onTxStatusData.getTx() != null) {
            AppManager.INSTANCE.hideTransactionsByTrash(onTxStatusData.getTx());
        } else if (onTxStatusData.getAction() == ChangeAction.ADDED && onTxStatusData.getTx() != null) {
            AppManager.transactions.addAll(onTxStatusData.getTx());
        } else if (onTxStatusData.getAction() == ChangeAction.RESET && onTxStatusData.getTx() != null) {
            // Reset replaces the list entirely, whereas Added appends, which can keep duplicates.
            AppManager.transactions.clear();
            AppManager.transactions.addAll(onTxStatusData.getTx());
        } else if (onTxStatusData.getAction() == ChangeAction.UPDATED && onTxStatusData.getTx() != null) {
            AppManager.INSTANCE.restoreTransactions(onTxStatusData.getTx());
        }
        // Runs after every event, so addresses from the wallet config are removed even when no
        // transactions changed.
        AppManager.INSTANCE.removeAddresses(WalletConfigHolder.INSTANCE.getConfig().getAddresses());
        AppManager.INSTANCE.getWalletSubject().onNext(Integer.valueOf(0));
    }
}
