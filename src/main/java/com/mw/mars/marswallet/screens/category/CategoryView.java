/*
 * View contract for a category screen: it shows one or many wallet addresses and a title, confirms
 * deletion by group name, saves a group and reads the name input.
 */
package com.mw.mars.marswallet.screens.category;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface CategoryView extends MvpView {
    void showAddress(WalletAddress address);

    void showAddresses(List<WalletAddress> addressList);

    void showTitle(String title);

    void finish();

    void showConfirmDeleteDialog(String groupName);

    void saveGroup(Tag group);

    String getNameInput();
}
