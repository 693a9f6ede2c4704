package com.mw.mars.marswallet.screens.send

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.listeners.WalletListener
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import java.math.BigInteger

/** The send screen's wallet calls: the asset's balance, contacts and their tags, and the outgoing own address. */
class SendRepository : BaseRepository() {

    /** What the wallet can spend of the asset, on every status report. */
    fun observeAvailable(assetId: String): Observable<BigInteger> = WalletListener.subOnStatus
        .map { list -> list.firstOrNull { it.assetID == assetId }?.available ?: BigInteger.ZERO }

    fun getContact(address: String): WalletAddress? = AppManager.getContactAddresses()?.firstOrNull { it.walletID == address }

    fun getOwnAddress(address: String): WalletAddress? = AppManager.getNonContactAddresses()?.firstOrNull { it.walletID == address }

    fun getTags(address: String): List<Tag> = TagHelper.getTags(address)

    /**
     * A new own address, generated for this send once subscribed. The wallet's report is listened to before the
     * address is asked for: the report comes from the wallet's thread and may come at once.
     */
    fun generateOutgoingAddress(): Observable<WalletAddress> = Observable.defer {
        val known = AppManager.getNonContactAddresses().orEmpty().map { it.walletID }.toSet()
        val address = ReplaySubject.create<WalletAddress>()
        WalletListener.subOnAddresses
            .filter { it.own }
            .map { data -> data.addresses.filter { it.walletID !in known } }
            .filter { it.isNotEmpty() }
            .map { it.last() }
            .take(1)
            .subscribe(address)
        execute("generateNewAddress") { getWallet()?.generateNewAddress() }
        address
    }

    /** The outgoing address's name and expiry as edited on the screen. */
    fun saveOutgoingAddress(address: WalletAddress) {
        execute("saveAddress") { getWallet()?.saveAddress(address.toDTO(), true) }
    }
}
