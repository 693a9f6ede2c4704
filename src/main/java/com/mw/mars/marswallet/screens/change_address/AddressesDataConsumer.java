/*
 * Handles address data for the change-address presenter: it keeps non-contact, unexpired
 * addresses, stores them with the repository's full list in presenter state, then re-filters by
 * the view's search query.
 */
package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.core.entities.OnAddressesData;
import com.mw.mars.marswallet.core.entities.WalletAddress;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class AddressesDataConsumer<T> implements Consumer<OnAddressesData> {
    final ChangeAddressPresenterImpl presenter;

    AddressesDataConsumer(ChangeAddressPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(OnAddressesData onAddressesData) {
        List loadedAddresses;
        Iterable addresses = onAddressesData.getAddresses();
        if (addresses != null) {
            Collection filtered = new ArrayList();
            for (Object element : addresses) {
                WalletAddress address = (WalletAddress) element;
                // Drops contacts and expired entries; for example, [plain, contact, expired]
                // leaves [plain].
                if (!(address.isContact() || address.isExpired())) {
                    filtered.add(element);
                }
            }
            loadedAddresses = (List) filtered;
        } else {
            // A null list in the event is stored as null, not as an empty list.
            loadedAddresses = null;
        }
        ChangeAddressPresenterImpl.stateOf(this.presenter).setAddresses(loadedAddresses);
        ChangeAddressPresenterImpl.stateOf(this.presenter).setAllAddresses(this.presenter.getRepository().getAllAddresses());
        // Filtering runs last so it sees both lists just stored.
        this.presenter.filterAddresses(this.presenter.getView().getSearchQuery());
    }
}
