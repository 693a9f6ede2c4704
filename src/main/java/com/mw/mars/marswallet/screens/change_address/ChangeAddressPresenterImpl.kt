/*
 * Drives the change-address screen. init copies the mode and the preselected address from the view
 * into the shared ChangeAddressState. initSubscriptions attaches the wallet's address reports and
 * the address-change events, and filterAddresses narrows state.addressList by a search query. Tag
 * lookups for filtering and for row labels both go through repository.findGroups.
 */
package com.mw.mars.marswallet.screens.change_address

import com.mw.mars.marswallet.base_screen.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.mw.mars.marswallet.core.entities.OnAddressesData
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag

class ChangeAddressPresenterImpl(
    view: ChangeAddressView,
    repository: ChangeAddressRepository2,
    private val state: ChangeAddressState,
) : BasePresenter<ChangeAddressView, ChangeAddressRepository2>(view, repository), ChangeAddressPresenter {

    override fun init() {
        super.init()
        state.viewState = if (view.isSendMode()) ChangeAddressViewState.Receive else ChangeAddressViewState.Send
        state.selectedAddress = view.getSelectedAddress()
        // A pending query is shown once and then cleared, so a later init does not restore it
        // again.
        state.query?.let {
            view.showMessage(it)
            state.query = null
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()

        // Address reports are moved to the main thread before they reach the consumer, which is
        // given this presenter.
        repository.getAddressesSubject()
            .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<OnAddressesData>())
            .subscribe(AddressesDataConsumer<Any>(this))

        repository.getTrashSubject()
            .compose(bindUntilEvent())
            .subscribe(TrashActionConsumer<Any>(this))
    }

    fun selectAddress(walletAddress: WalletAddress) {
        view.showAddress(walletAddress)
    }

    // Keeps addresses whose label contains the query, whose id starts with it, or that have a matching tag
    fun filterAddresses(query: String) {
        val trimmed: CharSequence = query.trim()
        // A blank or whitespace-only query shows the whole list unfiltered.
        if (trimmed.isBlank()) {
            this.view.showAddresses(state.addressList)
            return
        }
        val lowerCaseQuery = trimmed.toString().toLowerCase()
        val filtered = ArrayList<WalletAddress>()
        for (address in state.addressList) {
            val label = address.label.trim().toString().toLowerCase()
            val walletId = address.walletID
            var matches = label.contains(lowerCaseQuery)
            if (!matches && walletId.trim().toString().toLowerCase().startsWith(lowerCaseQuery)) {
                matches = true
            }
            // Tags are looked up only for addresses that failed both cheaper tests. For example,
            // the query " Cab " becomes "cab": the label "Taxi cab" matches by contains, an id
            // starting "cab1" matches by prefix, and the id "x-cab" matches only if one of its tag
            // names contains "cab".
            if (!matches && repository.findGroups(walletId).any { it.name.toLowerCase().contains(lowerCaseQuery) }) {
                matches = true
            }
            if (matches) {
                filtered.add(address)
            }
        }
        this.view.showAddresses(filtered)
    }

    fun loadTags(address: String): List<Tag> {
        return this.repository.findGroups(address)
    }

    companion object {
        /** The state, for the consumers of the wallet's reports. */
        @JvmStatic
        fun stateOf(presenter: ChangeAddressPresenterImpl) = presenter.state
    }
}
