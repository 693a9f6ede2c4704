/*
 * Applies trash events to the shared address set, then notifies wallet and sync-state subscribers.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.helpers.AddressChangeEvent;
import com.mw.mars.marswallet.core.helpers.TrashActionType;

import io.reactivex.functions.Consumer;

final class TrashEventConsumer<T> implements Consumer<AddressChangeEvent> {
    public static final TrashEventConsumer INSTANCE = new TrashEventConsumer();

    TrashEventConsumer() {
    }

    @Override
    public final void accept(AddressChangeEvent addressChangeEvent) {
        // On Added, sync the removed addresses first, then drop the trashed ones; on Restored, add
        // the addresses back.
        if (addressChangeEvent.getAction() == TrashActionType.Added) {
            AppManager.INSTANCE.syncRemovedAddressesByTrash(addressChangeEvent.getTrash().getRemovedAddresses());
            AppManager.INSTANCE.removeAddresses(addressChangeEvent.getTrash().getAddresses());
        } else if (addressChangeEvent.getAction() == TrashActionType.Restored) {
            AppManager.INSTANCE.addAddresses(addressChangeEvent.getTrash().getAddresses());
        }
        // Both notifications are sent for every event, including an action that is neither Added
        // nor Restored.
        AppManager.INSTANCE.getWalletSubject().onNext(Integer.valueOf(0));
        AppManager.INSTANCE.getSyncStateSubject().onNext(Boolean.valueOf(true));
    }
}
