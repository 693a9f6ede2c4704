/*
 * Supplies the change-address presenter with wallet data: a replayed stream of address reports,
 * tag lookups through TagHelper, and the stored address list and address-change subject from
 * WalletConfigHolder.
 */
package com.mw.mars.marswallet.screens.change_address

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.OnAddressesData
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.AddressChangeEvent
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.helpers.WalletConfigHolder
import com.mw.mars.marswallet.core.listeners.WalletListener
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

class ChangeAddressRepository : BaseRepository(), ChangeAddressRepository2 {
    /** The wallet's reports, listened to before it is asked for them (they come from its own thread). */
    override fun getAddressesSubject(): Subject<OnAddressesData> =
        ReplaySubject.create<OnAddressesData>().also { WalletListener.subOnAddresses.take(2).subscribe(it) }.let { subject ->
        execute(subject, "getAddresses") {
            // take(2) makes the subject complete after two reports. Being a ReplaySubject, it also
            // hands those reports to a subscriber that attaches later. When wallet is null,
            // neither request is made.
            wallet?.getAddresses(true)
            wallet?.getAddresses(false)
        } }

    override fun findGroups(address: String): List<Tag> = TagHelper.getTags(address)

    override fun getAllAddresses(): List<WalletAddress> = WalletConfigHolder.addresses

    override fun getTrashSubject(): Subject<AddressChangeEvent> = WalletConfigHolder.getAddressChangeSubject()
}
