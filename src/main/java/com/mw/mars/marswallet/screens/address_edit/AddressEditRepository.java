/*
 * Repository contract for address edit: it lists and searches contact tags, saves a new address
 * with its flags, updates an existing one, and replaces an address's tags.
 */
package com.mw.mars.marswallet.screens.address_edit;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddressEditRepository extends MvpRepository {
    List<Tag> findContacts(String query);

    List<Tag> getContacts();

    void saveNewAddress(String walletAddress, String label, boolean isFavorite, boolean isSelf, boolean followingSign);

    void updateAddress(WalletAddress address, boolean followingSign);

    void updateContacts(String address, List<Tag> contacts);
}
