package com.mw.mars.marswallet.screens.change_address

import com.mw.mars.marswallet.core.entities.WalletAddress

class ChangeAddressState {
    var selectedAddress: WalletAddress? = null
    var query: String? = null
    private val addressesById: HashMap<String, WalletAddress> = hashMapOf()
    var viewState: ChangeAddressViewState = ChangeAddressViewState.Receive

    fun addAddresses(walletAddresses: List<WalletAddress>) {
        walletAddresses.forEach {
            // Keyed by walletID, so a repeated ID replaces the earlier entry.
            addressesById[it.walletID] = it
        }
    }

    /** The wallet's report of own addresses (null: none reported). */
    fun setAddresses(walletAddresses: List<WalletAddress>?) = addAddresses(walletAddresses.orEmpty())

    /** The addresses in the trash, which the list leaves out. */
    fun setAllAddresses(walletAddresses: List<WalletAddress>) = removeAddresses(walletAddresses)

    fun removeAddresses(walletAddresses: List<WalletAddress>) {
        walletAddresses.forEach {
            addressesById.remove(it.walletID)
        }
    }

    // The selected address, if any, goes first in the list.
    val addressList: ArrayList<WalletAddress> get() {
        // Dropping the selected address from the map keeps it from appearing twice; the removal
        // sticks, so it is absent from later lists once deselected.
        addressesById.remove(selectedAddress?.walletID)
        val arraList = ArrayList(addressesById.values.toList())
        selectedAddress?.let {
            arraList.add(0, it)
        }
        return arraList
    }

}
