/*
 * View contract the addresses presenter drives to show per-tab address lists or a single address,
 * along with loading, empty, error and menu states.
 */
package com.mw.mars.marswallet.screens.addresses;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.util.List;

public interface AddressesView
    extends MvpView
{
	void setRefreshing(boolean isRefreshing);

	void setEmptyVisible(boolean visible);

	void showAddressesForTab(Tab tab, List<WalletAddress> addresses);

	void showError();

	void showMenu();

	void showNoAddresses();

	void showWalletAddress(WalletAddress walletAddress);

	void updateList();
}
