/*
 * Presenter contract for a category screen: show an address, delete the category, and react to
 * delete or edit requests.
 */
package com.mw.mars.marswallet.screens.category;

import com.mw.mars.marswallet.base_screen.MvpPresenter;
import com.mw.mars.marswallet.core.entities.WalletAddress;

public interface CategoryPresenter extends MvpPresenter<CategoryView> {
    void showAddress(WalletAddress address);

    void deleteCategory();

    void onDeleteRequested();

    void onEditRequested();
}
