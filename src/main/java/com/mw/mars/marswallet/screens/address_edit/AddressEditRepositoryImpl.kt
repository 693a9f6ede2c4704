package com.mw.mars.marswallet.screens.address_edit

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class AddressEditRepositoryImpl : BaseRepository(), AddressEditRepository {
    /** The categories of the address (the query is its wallet id). */
    override fun findContacts(query: String): List<Tag> = TagHelper.getTags(query)

    override fun getContacts(): List<Tag> = TagHelper.getAll()

    /** An own address: its name, and its expiry changed as asked (at most one of the three is set). */
    override fun saveNewAddress(walletAddress: String, label: String, isFavorite: Boolean, isSelf: Boolean, followingSign: Boolean) {
        execute("saveAddressChanges") { wallet?.saveAddressChanges(walletAddress, label, isFavorite, isSelf, followingSign) }
    }

    /** Saves the address as it is now; followingSign tells whether it is one of the wallet's own. */
    override fun updateAddress(address: WalletAddress, followingSign: Boolean) {
        execute("saveAddress") { wallet?.saveAddress(address.toDTO(), followingSign) }
    }

    override fun updateContacts(address: String, contacts: List<Tag>) = TagHelper.setForAddress(address, contacts)
}
