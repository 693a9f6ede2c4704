/*
 * Reacts to trash change events for the change-address presenter: it copies the trash's addresses
 * into presenter state and re-filters by the view's current search query.
 */
package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.core.helpers.AddressChangeEvent;
import com.mw.mars.marswallet.core.helpers.TrashActionType;

import io.reactivex.functions.Consumer;

final class TrashActionConsumer<T> implements Consumer<AddressChangeEvent> {
    final ChangeAddressPresenterImpl presenter;

    TrashActionConsumer(ChangeAddressPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(AddressChangeEvent it) {
        // A null action throws NullPointerException at the switch.
        TrashActionType actionType = it.getAction();
        switch (actionType) {
            // Added and Removed both replace the full address list with the trash's addresses.
            case Added:
                ChangeAddressPresenterImpl.stateOf(this.presenter).setAllAddresses(it.getTrash().getAddresses());
                this.presenter.filterAddresses(this.presenter.getView().getSearchQuery());
                return;
            case Removed:
                ChangeAddressPresenterImpl.stateOf(this.presenter).setAllAddresses(it.getTrash().getAddresses());
                this.presenter.filterAddresses(this.presenter.getView().getSearchQuery());
                return;
            // Restored replaces the filtered address list instead, leaving the full list
            // unchanged.
            case Restored:
                ChangeAddressPresenterImpl.stateOf(this.presenter).setAddresses(it.getTrash().getAddresses());
                this.presenter.filterAddresses(this.presenter.getView().getSearchQuery());
                return;
            // Any other action changes nothing and skips re-filtering.
            default:
                return;
        }
    }
}
