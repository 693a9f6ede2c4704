package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.core.helpers.AddressChangeEvent;
import com.mw.mars.marswallet.core.helpers.TrashActionType;

import io.reactivex.functions.Consumer;

final class TrashActionConsumer<T> implements Consumer<AddressChangeEvent> {
    final ChangeAddressPresenter2 presenter;

    TrashActionConsumer(ChangeAddressPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(AddressChangeEvent it) {
        TrashActionType actionType = it.getAction();
        // Switching on a null action type throws NullPointerException.
        switch (actionType) {
            // Added and Removed both replace the full list, while Restored replaces the visible
            // list. Each case then refilters with the current query.
            case Added:
                ChangeAddressPresenter2.stateOf(this.presenter).setAllAddresses(it.getTrash().getAddresses());
                ChangeAddressPresenter2 changeAddressPresenter2 = this.presenter;
                changeAddressPresenter2.filterAddresses(changeAddressPresenter2.getView().getSearchQuery());
                return;
            case Removed:
                ChangeAddressPresenter2.stateOf(this.presenter).setAllAddresses(it.getTrash().getAddresses());
                ChangeAddressPresenter2 changeAddressPresenter22 = this.presenter;
                changeAddressPresenter22.filterAddresses(changeAddressPresenter22.getView().getSearchQuery());
                return;
            case Restored:
                ChangeAddressPresenter2.stateOf(this.presenter).setAddresses(it.getTrash().getAddresses());
                ChangeAddressPresenter2 changeAddressPresenter23 = this.presenter;
                changeAddressPresenter23.filterAddresses(changeAddressPresenter23.getView().getSearchQuery());
                return;
            // Any other action type leaves the state as it is and does not refilter.
            default:
                return;
        }
    }
}
