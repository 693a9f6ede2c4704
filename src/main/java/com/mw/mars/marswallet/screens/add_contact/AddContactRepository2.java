/*
 * Repository contract for add-contact: it reads the stored contact tags and saves a name and an
 * address with the chosen tags.
 */
package com.mw.mars.marswallet.screens.add_contact;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.util.List;

public interface AddContactRepository2 extends MvpRepository {
    List<Tag> getContacts();

    void addContact(String name, String address, List<Tag> contacts);
}
