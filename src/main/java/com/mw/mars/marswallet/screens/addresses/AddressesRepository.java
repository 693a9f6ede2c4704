/*
 * Repository contract for the addresses screen: fetch Tag items matching a query and attach a list
 * of transaction descriptions to a wallet address.
 */
package com.mw.mars.marswallet.screens.addresses;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.TxDescription;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddressesRepository
    extends MvpRepository
{
	List<Tag> getAddressItems(String query);

	void setTransactions(WalletAddress address, List<TxDescription> details);
}
