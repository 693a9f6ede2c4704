/*
 * Repository contract for address details: it searches contact tags by a query string and stores a
 * transaction list against a wallet address.
 */
package com.mw.mars.marswallet.screens.address_details;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.TxDescription;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddressDetailsRepository extends MvpRepository {
    List<Tag> findContacts(String query);

    void cacheTransactions(WalletAddress address, List<TxDescription> transactions);
}
