package com.mw.mars.marswallet.screens.addresses

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class AddressesRepositoryImpl : BaseRepository(), AddressesRepository {
    /** The categories of the address (the query is its wallet id). */
    override fun getAddressItems(query: String): List<Tag> = TagHelper.getTags(query)

    /** The address book shows no transactions; the address's screen reads them from AppManager. */
    override fun setTransactions(address: WalletAddress, details: List<TxDescription>) {}
}
