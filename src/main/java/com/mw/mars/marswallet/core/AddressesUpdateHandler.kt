package com.mw.mars.marswallet.core

import com.mw.mars.marswallet.core.entities.OnAddressesData
import com.mw.mars.marswallet.core.helpers.WalletConfigHolder
import io.reactivex.functions.Consumer

/**
 * own=true fills contactAddresses and own=false fills walletAddresses. Each call replaces only
 * that one map, then rebuilds allAddresses from both.
 */
internal object AddressesUpdateHandler : Consumer<OnAddressesData> {
    @Throws(Exception::class)
    override fun accept(data: OnAddressesData) {
        AppManager.instance.addresses = data.addresses
        if (data.own) {
            AppManager.instance.contactAddresses.clear()
            data.addresses.forEach { addressDTO ->
                AppManager.instance.contactAddresses[addressDTO.walletID] = addressDTO
            }
            AppManager.instance.addresses = WalletConfigHolder.instance.addresses
        } else if (!data.own) {
            AppManager.instance.walletAddresses.clear()
            data.addresses.forEach { addressDTO ->
                AppManager.instance.walletAddresses[addressDTO.walletID] = addressDTO
            }
            AppManager.instance.addresses = WalletConfigHolder.instance.addresses
        }

        AppManager.instance.allAddresses.clear()
        AppManager.instance.contactAddresses.forEach {
            AppManager.instance.allAddresses[it.key] = it.value
        }

        // Wallet entries are copied after contacts, so a walletID present in both maps keeps the
        // wallet entry.
        AppManager.instance.walletAddresses.forEach {
            AppManager.instance.allAddresses[it.key] = it.value
        }
        // Subscribers learn which of the two maps changed.
        AppManager.instance.syncStateSubject.onNext(data.own)
    }
}
