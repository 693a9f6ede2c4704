/*
 * Persists addresses through the wallet, and reads and writes tags via TagHelper, for the
 * save-address presenter.
 */
package com.mw.mars.marswallet.screens.save_address

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class SaveAddressRepository : BaseRepository(), SaveAddressRepository2 {

    override fun saveAddress(address: WalletAddress, own: Boolean) {
        execute("updateAddress") {
            // If wallet is null, the call does nothing; the work runs inside execute under the
            // name "updateAddress".
            wallet?.saveAddress(address.toDTO(), own)
        }
    }

    override fun searchContacts(address: String): List<Tag> = TagHelper.getTags(address)

    override fun getContacts(): List<Tag> = TagHelper.getAll()

    override fun saveContacts(address: String, tags: List<Tag>) {
        TagHelper.setForAddress(address, tags)
    }
}
