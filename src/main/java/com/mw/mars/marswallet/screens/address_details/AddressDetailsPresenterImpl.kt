/*
 * Drives the address details screen. init shows the QR code and the address's transactions, sorted
 * by time, once. While the screen is started, each sync state emission, plus one at the start,
 * redraws the address, name and categories. The address is read again from the wallet by id each
 * time, falling back to the one passed in.
 */
package com.mw.mars.marswallet.screens.address_details

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AddressDetailsPresenterImpl(view: AddressDetailsView, repository: AddressDetailsRepository) :
    BasePresenter<AddressDetailsView, AddressDetailsRepository>(view, repository), AddressDetailsPresenter {

    /** The address as the wallet holds it now (an edit comes back through the wallet's address report). */
    private val address get() = AppManager.getAddressById(view.address.walletID) ?: view.address

    override fun init() {
        super.init()
        view.showQrCode(view.address)
        val transactions = AppManager.getTransactionsByAddress(view.address.walletID).sortedWith(TransactionTimeComparator())
        repository.cacheTransactions(view.address, transactions)
        if (transactions.isEmpty()) view.showEmptyTransactions() else view.showTransactions(transactions)
    }

    private var addresses: Disposable? = null

    /** While the screen shows, each address report of the wallet shows the address again. */
    override fun onStart() {
        super.onStart()
        // startWith(true) draws at once without waiting for the next sync emission, and the
        // subscription is disposed in onStop, so a restarted screen subscribes anew.
        addresses = AppManager.syncStateSubject
            .startWith(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                view.showAddress(address)
                view.showAddressNote(address)
                view.showContacts(repository.findContacts(address.walletID))
            }
    }

    override fun onStop() {
        addresses?.dispose()
        super.onStop()
    }

    fun onEditClick() = view.showWalletAddress(address)
}
