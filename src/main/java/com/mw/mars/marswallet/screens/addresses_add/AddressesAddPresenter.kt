/*
 * Drives the add-address screen around one generated address kept in AddressesAddState. onCreate
 * subscribes to the repository's address subject and posts its first address into addressLiveData.
 * init observes that LiveData with AddressChangeObserver and, if the state already holds an
 * address, shows it at once. save writes name, expiry and tags for state.currentAddress, and
 * cancel deletes it; both report through setAddressResult.
 */
package com.mw.mars.marswallet.screens.addresses_add

import androidx.lifecycle.MutableLiveData
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class AddressesAddPresenter(view: AddressesAddFragment, repository: AddAddressRepository, val state: AddressesAddState) :
    BasePresenter<AddressesAddFragment, AddAddressRepository>(view, repository), AddAddressPresenter {
    /**
     * postValue hands the value over to the main thread, so the thread the subject emits on does
     * not matter.
     */
    private val addressLiveData = MutableLiveData<WalletAddress>()

    override fun onCreate() {
        super.onCreate()
        // the wallet makes the address once per screen; it comes back through the repository's subject
        repository.addressSubject.take(1).subscribe { addressLiveData.postValue(it) }
    }

    override fun init() {
        super.init()
        view.init()
        addressLiveData.observe(view.lifecycleOwner, AddressChangeObserver<WalletAddress>(this))
        // When the state already holds an address, it is shown right away instead of waiting for
        // the LiveData.
        state.currentAddress?.let { applyAddress(it) }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // a category made from here (EditCategory) becomes the chosen one
        TagHelper.tagsObservable().compose(bindUntilEvent<Tag>()).subscribe(AddressItemConsumer<Tag>(this))
    }

    fun applyAddress(address: WalletAddress) {
        view.setProgressVisible(false)
        view.showAddressDetails(address)
        view.showSelectedItems(state.items)
        view.setSaveEnabled(true)
    }

    fun onExpireChanged(period: ExpirePeriod) {
        // Only stored; the period is applied to the address in save.
        state.expirePeriod = period
    }

    fun onTagsClick() = view.showTagsDialog(repository.loadAddressItems(), state.items)

    fun onTagsSelected(tags: List<Tag>) {
        // Replaces the chosen tags instead of merging, so an empty list clears them.
        state.items.clear()
        state.items.addAll(tags)
        view.showSelectedItems(state.items)
    }

    fun save() {
        // Nothing is saved until an address has arrived.
        val address = state.currentAddress ?: return
        address.label = view.nameInput.trim()
        // The period's value becomes the address's duration, for example 0 for an address that
        // never expires.
        address.duration = state.expirePeriod.value
        repository.saveAddress(address)
        repository.saveAddressItems(address.walletID, state.items)
        view.setAddressResult(true, address)
    }

    /** The address made for this screen is not kept. */
    fun cancel() {
        // With no address yet this only reports the result.
        state.currentAddress?.let { repository.deleteAddress(it) }
        view.setAddressResult(true, null)
    }

    companion object {
        @JvmStatic
        fun getState(presenter: AddressesAddPresenter): AddressesAddState = presenter.state
    }
}
