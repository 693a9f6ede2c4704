/*
 * Reacts to address updates by handing the presenter an address whose walletID differs from the
 * current one, and ignores repeats of the current wallet.
 */
package com.mw.mars.marswallet.screens.addresses_add

import androidx.lifecycle.Observer
import com.mw.mars.marswallet.core.entities.WalletAddress

internal class AddressChangeObserver<T>(val presenter: AddressesAddPresenter) : Observer<WalletAddress>{
    override fun onChanged(address: WalletAddress) {
        if (address.walletID != presenter.state.currentAddress?.walletID) {
            presenter.state.currentAddress = address
            // The tag list is emptied before applyAddress runs, so the new address starts from no
            // items.
            presenter.state.items.clear()
            presenter.applyAddress(address)
        }
    }
}
