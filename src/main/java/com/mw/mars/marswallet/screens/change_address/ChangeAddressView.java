/*
 * View contract the change-address presenter reads the search query, selection and send mode from,
 * and uses to show addresses and messages.
 */
package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.util.List;

/**
 * Change address operations.
 */
public interface ChangeAddressView extends MvpView {

    String getSearchQuery();

    WalletAddress getSelectedAddress();

    void showAddresses(List<WalletAddress> addresses);

    void showAddress(WalletAddress addresses);

    boolean isSendMode();

    void showMessage(String text);
}
