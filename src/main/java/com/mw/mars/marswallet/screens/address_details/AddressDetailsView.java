/*
 * View contract for the address-details screen. The presenter pushes the address, its QR code and
 * note, contacts, one transaction or a list, and loading, loading-more and empty states, and reads
 * back the shown address through getAddress.
 */
package com.mw.mars.marswallet.screens.address_details;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.TxDescription;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddressDetailsView extends MvpView {
    void showAddress(WalletAddress addressDetails);

    void showTransaction(TxDescription tx);

    void showContacts(List<Tag> contacts);

    void showLoading(boolean show);

    void showTransactions(List<TxDescription> transactions);

    void showLoadingMore();

    void showEmptyTransactions();

    void showWalletAddress(WalletAddress address);

    void showQrCode(WalletAddress address);

    void showAddressNote(WalletAddress walletAddress);

    WalletAddress getAddress();
}
