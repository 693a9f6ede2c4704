/*
 * Repository contract for the add-address screen, covering Tag item lists, wallet address storage
 * and an address Subject.
 */
package com.mw.mars.marswallet.screens.addresses_add;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import io.reactivex.subjects.Subject;

import java.util.List;

public interface AddAddressRepository
    extends MvpRepository
{
	/**
	 * As a Subject, it both receives and emits addresses, so producers and subscribers share one
	 * stream.
	 */
	Subject<WalletAddress> getAddressSubject();

	List<Tag> loadAddressItems();

	List<Tag> searchAddressItems(String query);

	void saveAddressItems(String query, List<Tag> items);

	void saveAddress(WalletAddress walletAddress);

	void deleteAddress(WalletAddress walletAddress);
}
