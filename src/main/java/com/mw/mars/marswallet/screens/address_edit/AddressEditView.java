/*
 * View contract for the address-edit screen. The presenter shows the address, full and filtered
 * contacts, creation time, field and address errors, progress and success. It also toggles saving,
 * hides the keyboard and reads back the edited address.
 */
package com.mw.mars.marswallet.screens.address_edit;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddressEditView extends MvpView {
    void showAddress(WalletAddress addressDetails);

    void showContacts(List<Tag> contacts);

    void showFilteredContacts(List<Tag> contacts);

    void setSaveEnabled(boolean enabled);

    void showAddressError(boolean visible, String error);

    void showFieldError(boolean visible, CharSequence error);

    void hideKeyboard();

    void showSuccess();

    void showProgress();

    void showCreateTime(long date);

    WalletAddress getAddress();
}
