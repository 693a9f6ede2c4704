/*
 * Repository contract for the change-address screen: the full address list, a group search by
 * query, and two RxJava subjects carrying address data and trash change events.
 */
package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.OnAddressesData;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.AddressChangeEvent;
import com.mw.mars.marswallet.core.helpers.Tag;

import io.reactivex.subjects.Subject;

import java.util.List;

public interface ChangeAddressRepository2 extends MvpRepository {

    List<WalletAddress> getAllAddresses();

    /** Returns list of found groups for provided query. */
    List<Tag> findGroups(String query);

    /**
     * A Subject is both observable and observer, so holders can subscribe to it or push values
     * into it.
     */
    Subject<OnAddressesData> getAddressesSubject();

    Subject<AddressChangeEvent> getTrashSubject();
}
