/*
 * Holds one mutable string-keyed map of wallet addresses, handed out directly so callers fill and
 * read it in place.
 */
package com.mw.mars.marswallet.screens.address_search;

import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.util.HashMap;

public final class AddressCache
{
	private final HashMap<String, WalletAddress> addressMap = new HashMap<>();

	public final HashMap<String, WalletAddress> getAddressMap()
	{
		return addressMap;
	}
}
