package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.entities.OnAddressesData
import io.reactivex.functions.Consumer

/**
 * own=false (contacts) fills contactAddresses and own=true fills nonContactAddresses, as AppManager.addAddresses
 * sorts them by WalletAddress.isContact. Each call replaces only
 * that one map, then rebuilds allAddresses from both.
 */
internal object AddressesUpdateHandler : Consumer<OnAddressesData> {
    @Throws(Exception::class)
    override fun accept(data: OnAddressesData) {
        if (!data.own) {
            AppManager.contactAddresses.clear()
            data.addresses.forEach { addressDTO ->
                AppManager.contactAddresses[addressDTO.walletID] = addressDTO
            }
        } else if (data.own) {
            AppManager.nonContactAddresses.clear()
            data.addresses.forEach { addressDTO ->
                AppManager.nonContactAddresses[addressDTO.walletID] = addressDTO
            }
        }

        AppManager.allAddresses.clear()
        AppManager.contactAddresses.forEach {
            AppManager.allAddresses[it.key] = it.value
        }

        // Wallet entries are copied after contacts, so a walletID present in both maps keeps the
        // wallet entry.
        AppManager.nonContactAddresses.forEach {
            AppManager.allAddresses[it.key] = it.value
        }
        // Subscribers learn which of the two maps changed.
        AppManager.syncStateSubject.onNext(data.own)
    }
}
