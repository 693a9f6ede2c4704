package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.WalletAddress
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The address trash: config.addresses are the addresses put in it (hidden from the lists), and
 * removedAddresses the ids of those still to be deleted from the wallet. Each change is announced
 * as an AddressChangeEvent.
 */
object WalletConfigHolder {
    class Config {
        val addresses = ArrayList<WalletAddress>()
    }

    val config = Config()
    private val removedAddresses = ArrayList<String>()
    private val addressChangeSubject: Subject<AddressChangeEvent> = PublishSubject.create<AddressChangeEvent>().toSerialized()

    val addresses: List<WalletAddress>
        get() = config.addresses

    fun getRemovedAddresses(): MutableList<String> = removedAddresses

    fun getAddressChangeSubject(): Subject<AddressChangeEvent> = addressChangeSubject

    fun changeTrashObservable(): Observable<AddressChangeEvent> = addressChangeSubject

    /** Puts the addresses in the trash; the wallet deletes them (AppManager, TrashEventConsumer). */
    fun saveAddresses(list: List<WalletAddress>) {
        config.addresses.addAll(list)
        removedAddresses.addAll(list.map { it.walletID })
        addressChangeSubject.onNext(AddressChangeEvent.added(AddressTrash(list, ArrayList(list))))
    }
}
