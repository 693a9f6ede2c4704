/*
 * Holds the mutable screen state that the presenter and AddressChangeObserver share: the
 * addresses, expiry and renewal settings, flags and tag items.
 */
package com.mw.mars.marswallet.screens.addresses_add

import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.core.helpers.Tag

class AddressesAddState {
    var currentAddress: WalletAddress? = null
    var selectedAddress: WalletAddress? = null
    var expirePeriod: ExpirePeriod = ExpirePeriod.DAY
    var dirty: Boolean = false
    var enabled: Boolean = false
    val visible: Boolean = false
    val items: MutableList<Tag> = ArrayList()
    var autoRenew: Boolean = true

    /**
     * Compares by walletID only, so this is also true when both addresses are null.
     */
    val isSameAddress: Boolean
        get() = currentAddress?.walletID == selectedAddress?.walletID
}
