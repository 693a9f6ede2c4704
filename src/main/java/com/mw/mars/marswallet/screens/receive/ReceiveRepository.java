/*
 * Repository contract for the receive screen: lists or searches contact tags, saves or deletes a
 * WalletAddress, stores tags for an address string, and exposes a WalletAddress Subject.
 */
package com.mw.mars.marswallet.screens.receive;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import io.reactivex.subjects.Subject;

import java.util.List;

public interface ReceiveRepository extends MvpRepository {

  List<Tag> getContacts();

  List<Tag> searchContacts(String term);

  void saveAddress(WalletAddress address);

  void saveContacts(String address, List<Tag> tags);

  void deleteAddress(WalletAddress address);

  Subject<WalletAddress> getAddressSubject();
}
