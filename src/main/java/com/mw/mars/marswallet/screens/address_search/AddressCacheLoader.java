/*
 * Reacts to a Boolean event by copying every address from AppManager into the presenter's cache
 * map; the event's value is ignored.
 */
package com.mw.mars.marswallet.screens.address_search;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.WalletAddress;

import io.reactivex.functions.Consumer;

/**
 * Fills the presenter's address cache with all known addresses, keyed by wallet id.
 */
final class AddressCacheLoader<T>
    implements Consumer<Boolean>
{
	AddressCacheLoader(AddressSearchPresenterImpl presenter) { this.presenter = presenter; }

	@Override
	public final void accept(Boolean value)
	{
		for (WalletAddress address : AppManager.INSTANCE.getAllAddresses())
		{
			// Keying by wallet id makes a later address with the same id overwrite an earlier one,
			// and this loop only adds or replaces entries, never clearing old ones.
			AddressSearchPresenterImpl.getCache(presenter).getAddressMap().put(address.getWalletID(), address);
		}
	}

	final AddressSearchPresenterImpl
			presenter;
}
