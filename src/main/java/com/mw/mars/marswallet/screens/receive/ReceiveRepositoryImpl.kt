package com.mw.mars.marswallet.screens.receive

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.screens.addresses_add.AddAddressRepositoryImpl
import io.reactivex.subjects.Subject

/**
 * The own address to receive on: a new one that the wallet generates, as on the add-address screen, whose repository
 * this one hands on to.
 */
class ReceiveRepositoryImpl : BaseRepository(), ReceiveRepository {
    private val addresses = AddAddressRepositoryImpl()

    override fun getAddressSubject(): Subject<WalletAddress> = addresses.getAddressSubject()

    override fun getContacts(): List<Tag> = addresses.loadAddressItems()

    override fun searchContacts(term: String): List<Tag> = addresses.searchAddressItems(term)

    override fun saveContacts(address: String, tags: List<Tag>) = addresses.saveAddressItems(address, tags)

    override fun saveAddress(address: WalletAddress) = addresses.saveAddress(address)

    override fun deleteAddress(address: WalletAddress) = addresses.deleteAddress(address)
}
