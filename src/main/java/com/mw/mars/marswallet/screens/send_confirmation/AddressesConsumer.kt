/*
 * Merges each batch of wallet addresses into the presenter's shared state, keyed by walletID, then
 * selects and shows the address whose walletID equals the current asset id, together with its
 * tags.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import com.mw.mars.marswallet.core.entities.OnAddressesData
import io.reactivex.functions.Consumer

class AddressesConsumer(private val presenter: SendConfirmationPresenter) : Consumer<OnAddressesData> {
   override fun accept(courier: OnAddressesData) {
      for (walletAddress in courier.addresses) {
         // A later batch overwrites any stored entry with the same walletID.
         presenter.state.addresses[walletAddress.walletID] = walletAddress
      }
      val address = presenter.state.addresses.values.firstOrNull { it.walletID == presenter.state.assetId }

      address?.let {
         presenter.state.selectedAddress = it
         presenter.view.showContactInfo(it, presenter.repository.getAddressTags(address.walletID))
      }
   }
}
