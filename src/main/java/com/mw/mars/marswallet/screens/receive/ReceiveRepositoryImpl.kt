package com.mw.mars.marswallet.screens.receive

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.listeners.WalletListener
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

/**
 * The own address to receive on: the wallet generates it (Wallet.generateNewAddress) and reports its own addresses
 * again; the one it did not hold before is the new one. The report is listened for before the wallet is asked.
 */
class ReceiveRepositoryImpl : BaseRepository(), ReceiveRepository {
    private val subject: Subject<WalletAddress> by lazy {
        ReplaySubject.createWithSize<WalletAddress>(1).also { subject ->
            val known = AppManager.getNonContactAddresses().orEmpty().map { it.walletID }.toSet()
            WalletListener.subOnAddresses
                .filter { it.own }
                .flatMapIterable { data -> data.addresses.filter { it.walletID !in known } }
                .take(1)
                .subscribe(subject)
            execute("generateNewAddress") { wallet?.generateNewAddress() }
        }
    }

    override fun getAddressSubject(): Subject<WalletAddress> = subject

    override fun getContacts(): List<Tag> = TagHelper.getAll()

    override fun searchContacts(term: String): List<Tag> = TagHelper.getTags(term)

    override fun saveContacts(address: String, tags: List<Tag>) = TagHelper.setForAddress(address, tags)

    override fun saveAddress(address: WalletAddress) {
        execute("saveAddress") { wallet?.saveAddress(address.toDTO(), true) }
    }

    override fun deleteAddress(address: WalletAddress) = AppManager.deleteAddress(address.walletID)
}
