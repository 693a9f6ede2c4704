package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.helpers.AddressChangeEvent;
import com.mw.mars.marswallet.core.helpers.TrashManager$ActionType;

import io.reactivex.functions.Consumer;

final class TrashEventConsumer<T> implements Consumer<AddressChangeEvent> {
    public static final TrashEventConsumer INSTANCE = new TrashEventConsumer();

    TrashEventConsumer() {
    }

    @Override
    public final void accept(AddressChangeEvent addressChangeEvent) {
        // On Added, sync the removed addresses first, then drop the trashed ones; on Restored,
        // hide transactions first, then add the addresses back.
        if (addressChangeEvent.getAction() == TrashManager$ActionType.Added) {
            AppManager.syncRemovedAddressesByTrash(AppManager.INSTANCE, addressChangeEvent.getTrash().getRemovedAddresses());
            AppManager.removeAddresses(AppManager.INSTANCE, addressChangeEvent.getTrash().getAddresses());
        } else if (addressChangeEvent.getAction() == TrashManager$ActionType.Restored) {
            AppManager.hideTransactionsByTrash(AppManager.INSTANCE, addressChangeEvent.getTrash().getRemovedAddresses());
            AppManager.addAddresses(AppManager.INSTANCE, addressChangeEvent.getTrash().getAddresses());
        }
        // This runs for every action, including ones neither branch handles, so listeners always
        // refresh.
        AppManager.INSTANCE.getWalletSubject().onNext(Integer.valueOf(0));
        AppManager.INSTANCE.getSyncStateSubject().onNext(Boolean.valueOf(true));
    }
}
