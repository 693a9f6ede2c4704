/*
 * View contract for the save address screen: reads label, name and address strings, shows contacts
 * and recent contacts, reports saving, saved or error states, and closes.
 */
package com.mw.mars.marswallet.screens.save_address;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface SaveAddressView extends MvpView {

  String getLabel();

  void showContacts(List<Tag> contacts);

  void showRecentContacts(List<Tag> contacts);

  void showError(String message);

  void showSaved();

  void showSaving();

  void close();

  String getName();

  /** The address that was sent to. */
  String getAddress();
}
