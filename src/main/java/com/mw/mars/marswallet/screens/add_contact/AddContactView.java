/*
 * View contract for the add-contact screen. The presenter pushes an address, contact tag lists,
 * empty, error and progress states, closing and save success, and reads back the entered label and
 * name.
 */
package com.mw.mars.marswallet.screens.add_contact;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddContactView extends MvpView {
    void showAddress(WalletAddress address);

    void showContacts(List<Tag> list);

    void showEmptyState();

    void showError(String error);

    void showSelectedContacts(List<Tag> tags);

    void close();

    void onSaveSuccess();

    void showProgress();

    void hideProgress();

    void hideKeyboard();

    String getLabel();

    String getName();

    void hideEmptyState();
}
