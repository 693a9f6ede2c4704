/*
 * Feeds AddressesFragment's three tabs from AppManager and turns row and operate-bar events into
 * view calls. Between onStart and onStop it rebuilds all three lists once at once and again on
 * each syncStateSubject emission, on the main thread. Own addresses are split by isExpired into
 * ACTIVE and EXPIRED, and contacts go to CONTACTS. The selection stays in the view; this class
 * only checks how many rows it holds.
 */
package com.mw.mars.marswallet.screens.addresses

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAddress
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AddressesPresenterImpl(view: AddressesFragment, repository: AddressesRepository) :
    BasePresenter<AddressesFragment, AddressesRepository>(view, repository), AddressesPresenter {

    private var addresses: Disposable? = null

    /** While the screen shows: the wallet reports its addresses (AddressesUpdateHandler) after each change. */
    override fun onStart() {
        super.onStart()
        // startWith(true) fills the tabs on start without waiting for a sync event.
        addresses = AppManager.syncStateSubject
            .startWith(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showAddresses() }
    }

    override fun onStop() {
        // Each onStart makes a new subscription, so disposing here stops updates to a stopped
        // screen.
        addresses?.dispose()
        super.onStop()
    }

    private fun showAddresses() {
        // A null list from AppManager is treated as no addresses.
        val own = AppManager.getNonContactAddresses().orEmpty()
        view.showAddressesForTab(Tab.ACTIVE, own.filter { !it.isExpired }.sortedWith(CreateTimeComparator()))
        view.showAddressesForTab(Tab.EXPIRED, own.filter { it.isExpired }.sortedWith(ExpiryTimeComparator()))
        view.showAddressesForTab(Tab.CONTACTS, AppManager.getContactAddresses().orEmpty().sortedWith(RecentFirstComparator()))
    }

    fun onAddressClick(address: WalletAddress) {
        if (view.mode == AddressesFragment.Mode.EDIT) view.toggle(address) else view.showWalletAddress(address)
    }

    fun onAddressLongClick(address: WalletAddress) {
        // A long press while already in EDIT is ignored. The order matters: showMenu's setMode
        // clears the selection, so toggle has to follow it or the pressed row would be dropped.
        if (view.mode == AddressesFragment.Mode.EDIT) return
        view.showMenu()
        view.toggle(address)
    }

    fun onCopy(selected: List<WalletAddress>) {
        if (selected.isNotEmpty()) view.copy(selected)
    }

    /** Only one address is edited at a time. */
    fun onEdit(selected: List<WalletAddress>) {
        if (selected.size == 1) view.edit(selected[0]) else view.showError()
    }

    fun onDelete(selected: List<WalletAddress>) {
        if (selected.isNotEmpty()) view.confirmDelete(selected)
    }

    /**
     * Deletes by walletID, one call per address.
     */
    fun deleteAddresses(addresses: List<WalletAddress>) = addresses.forEach { AppManager.deleteAddress(it.walletID) }
}
