package com.mw.mars.marswallet.screens.add_contact

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class AddContactRepository : BaseRepository(), AddContactRepository2 {

    override fun addContact(address: String, name: String, tags: List<Tag>) {
        // Tags and address are saved inside one execute block labelled saveContact. When wallet is
        // null, only the tags are stored. The creation time is the current time in seconds.
        execute("saveContact") {
            TagHelper.setForAddress(address, tags)

            wallet?.saveAddress(WalletAddressDTO(
                address,
                name,
                "",
                System.currentTimeMillis() / 1000,
                0L,
                0L),
                false
            )
        }
    }

    override fun getContacts(): List<Tag> {
        return TagHelper.getAll()
    }
}
