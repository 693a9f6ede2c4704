/*
 * View contract the add-address presenter drives: it reads the address and name inputs and the
 * current selection, and shows search results, selected items, details, progress, messages and
 * whether saving is enabled.
 */
package com.mw.mars.marswallet.screens.addresses_add;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddAddressView
    extends MvpView
{
	String getAddressInput();

	WalletAddress getSelectedAddress();

	String getNameInput();

	void clearInput();

	void focusInput();

	void init();

	void setAddressResult(boolean accepted, WalletAddress address);

	void setProgressVisible(boolean visible);

	void setSaveEnabled(boolean enabled);

	void showAddressDetails(WalletAddress address);

	void showSearchResults(List<Tag> addresses);

	void showSelectedItems(List<Tag> items);

	void showMessage(String message);
}
