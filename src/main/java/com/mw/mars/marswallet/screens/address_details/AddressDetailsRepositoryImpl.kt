package com.mw.mars.marswallet.screens.address_details

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class AddressDetailsRepositoryImpl : BaseRepository(), AddressDetailsRepository {
    /** The categories of the address (the query is its wallet id). */
    override fun findContacts(query: String): List<Tag> = TagHelper.getTags(query)

    /** The screen shows the transactions as it reads them; nothing reads them back. */
    override fun cacheTransactions(address: WalletAddress, transactions: List<TxDescription>) {}
}
