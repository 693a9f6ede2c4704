/*
 * Drives the save-address screen. On view creation it loads the address and its existing tags into
 * the state, and user actions then update that state. Save or cancel persist the address before
 * closing. onViewCreated must run first, since the state holds the only copy of address and tags.
 */
package com.mw.mars.marswallet.screens.save_address

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.WalletConfigHolder

class SaveAddressPresenterImpl(
    view: SaveAddressView,
    repository: SaveAddressRepository2,
    private val state: SaveAddressState
) : BasePresenter<SaveAddressView, SaveAddressRepository2>(view, repository), SaveAddressPresenter {

    override fun onTagsSelected(tags: List<Tag>) {
        this.state.tags = tags
        this.view.showContacts(tags)
    }

    override fun onCancel() {
        // the address is stored under the name "deleted"
        WalletConfigHolder.saveAddresses(listOf(WalletAddress(WalletAddressDTO(this.state.address, "deleted", "", 0L, 0L, 0L))))
        this.view.close()
    }

    override fun onCreateTagClicked() {
        this.view.showSaving()
    }

    override fun onSave() {
        // The name is read from the view at save time. Unlike onCancel, this stores the current
        // time in seconds.
        val walletAddress = WalletAddress(WalletAddressDTO(this.state.address, this.view.getName(), "", System.currentTimeMillis() / 1000, 0L, 0L))
        this.repository.saveAddress(walletAddress, false)
        // Tags come from state, so picks made in the bottom sheet are saved even though the sheet
        // is gone.
        this.repository.saveContacts(state.address, state.tags)
        this.view.close()
    }

    override fun onTagsClicked() {
        // Checks all tags, not just this address's; with none at all, the create-tag dialog shows
        // instead of the picker.
        if (this.repository.getContacts().isEmpty()) {
            this.view.showSaved()
        } else {
            this.view.showRecentContacts(state.tags)
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        state.address = view.getAddress()
        state.tags = repository.searchContacts(state.address)
        view.showError(state.address)
    }
}
