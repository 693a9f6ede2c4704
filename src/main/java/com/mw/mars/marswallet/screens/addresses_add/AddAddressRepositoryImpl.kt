/*
 * Produces one new own address for the add screen. On first access of the subject it records the
 * ids of the own addresses already known, subscribes to WalletListener's address reports, and only
 * then asks the wallet to generate, so a report that follows the request cannot be missed. The
 * first own address whose id was not in that set is replayed to subscribers of getAddressSubject.
 * The other methods pass tags to TagHelper and save or delete the address.
 */
package com.mw.mars.marswallet.screens.addresses_add

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.listeners.WalletListener
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject

/**
 * The wallet generates the address (Wallet.generateNewAddress) and reports its own addresses again: the one it did not
 * hold before is the new one.
 */
class AddAddressRepositoryImpl : BaseRepository(), AddAddressRepository {
    /**
     * Lazy, so generation starts at the first getAddressSubject call rather than at construction,
     * and runs once per repository instance.
     */
    private val subject: Subject<WalletAddress> by lazy {
        // Replaying one item lets a subscriber that arrives after the address came still receive
        // it.
        ReplaySubject.createWithSize<WalletAddress>(1).also { subject ->
            val known = AppManager.getNonContactAddresses().orEmpty().map { it.walletID }.toSet()
            // Contact reports are skipped, and take(1) completes the subject after the first
            // unknown id.
            WalletListener.subOnAddresses
                .filter { it.own }
                .flatMapIterable { data -> data.addresses.filter { it.walletID !in known } }
                .take(1)
                .subscribe(subject)
            // Runs after the subscription above, so the report the generation triggers is caught.
            execute("generateNewAddress") { wallet?.generateNewAddress() }
        }
    }

    override fun getAddressSubject(): Subject<WalletAddress> = subject

    override fun loadAddressItems(): List<Tag> = TagHelper.getAll()

    override fun searchAddressItems(query: String): List<Tag> = TagHelper.getTags(query)

    override fun saveAddressItems(query: String, items: List<Tag>) = TagHelper.setForAddress(query, items)

    override fun saveAddress(walletAddress: WalletAddress) {
        execute("saveAddress") { wallet?.saveAddress(walletAddress.toDTO(), true) }
    }

    override fun deleteAddress(walletAddress: WalletAddress) = AppManager.deleteAddress(walletAddress.walletID)
}
