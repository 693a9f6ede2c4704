/*
 * View contract the search presenter drives: it reads the current query, displays matching
 * addresses and hides the keyboard.
 */
package com.mw.mars.marswallet.screens.address_search;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.util.List;

public interface AddressSearchView
    extends MvpView
{
	String getQuery();

	void showAddresses(List<WalletAddress> addressItems);

	void hideKeyboard();
}
