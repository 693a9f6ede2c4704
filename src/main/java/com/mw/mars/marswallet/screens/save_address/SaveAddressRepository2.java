/*
 * Repository contract for saving an address: lists or searches contact tags, saves a WalletAddress
 * with a showAddress flag, and stores tags for an address string.
 */
package com.mw.mars.marswallet.screens.save_address;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface SaveAddressRepository2 extends MvpRepository {

  List<Tag> getContacts();

  List<Tag> searchContacts(String query);

  void saveAddress(WalletAddress address, boolean showAddress);

  void saveContacts(String address, List<Tag> contacts);
}
