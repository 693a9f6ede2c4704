/*
 * Lists the presenter's matches for the typed query and hands a tapped address back through a
 * static callback. Each edit of the search field calls presenter.search with the text, or with an
 * empty string when it is null. The presenter answers through showAddresses, which fills the
 * adapter. A tap calls presenter.selectAddress, which hides the keyboard and calls deliver, and
 * the fragment then pops itself off the back stack. The callback sits in the companion, so
 * requestAddressUpdate has to run before this screen opens, and onDestroy drops it.
 */
package com.mw.mars.marswallet.screens.address_search

import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.common.drawable.KeyboardUtils
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R

/** The address search: the known addresses filtered by the query; a tap hands the address to the screen that asked. */
class AddressSearchFragment : BaseFragment<AddressSearchPresenterImpl>(), AddressSearchView {

    /**
     * One callback is shared by every instance of this screen.
     */
    companion object {
        // Set by the screen that opens the search, before it navigates here; cleared when the screen goes.
        private var addressCallback: ((WalletAddress) -> Unit)? = null

        /**
         * Replaces any earlier callback, so only the most recent caller receives the address.
         */
        fun requestAddressUpdate(callback: (WalletAddress) -> Unit) {
            addressCallback = callback
        }

        @JvmStatic
        fun deliver(address: WalletAddress) {
            // Does nothing when no callback is set, for example after onDestroy has cleared it.
            addressCallback?.invoke(address)
        }
    }

    /**
     * Lazy because the adapter's constructor calls requireContext(), which needs the fragment
     * attached. It is first built when addListeners reads it.
     */
    private val adapter by lazy { AddressItemAdapter() }

    /**
     * Kept in a field so clearListeners can remove the same instance that addListeners added.
     */
    private val queryWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.search(s?.toString().orEmpty())
        }
    }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_address_search

    override fun getTitleText(): String = getString(R.string.search)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        AddressSearchPresenterImpl(this, AddressSearchRepositoryImpl())

    override fun addListeners() {
        requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView).apply {
            // Inside apply, adapter resolves to the RecyclerView's own property. The layout
            // manager and this fragment's adapter are therefore set only on a list that has none,
            // and a second call to addListeners on the same view leaves the list as it is.
            if (adapter == null) {
                layoutManager = LinearLayoutManager(context)
                adapter = this@AddressSearchFragment.adapter
            }
        }
        requireView().findViewById<EditText>(R.id.searchAddress).addTextChangedListener(queryWatcher)
    }

    override fun clearListeners() {
        requireView().findViewById<EditText>(R.id.searchAddress).removeTextChangedListener(queryWatcher)
    }

    override fun onDestroy() {
        addressCallback = null
        super.onDestroy()
    }

    /**
     * Returns an empty string once the view is gone.
     */
    override fun getQuery(): String = view?.findViewById<EditText>(R.id.searchAddress)?.text?.toString().orEmpty()

    override fun showAddresses(addressItems: List<WalletAddress>) = adapter.setItems(addressItems)

    override fun hideKeyboard() {
        activity?.let { KeyboardUtils.hideKeyboard(it) }
    }

    private inner class AddressItemAdapter : BaseRecyclerAdapter<WalletAddress>(requireContext()) {
        init {
            registerDefaultLayout(R.layout.item_address_search)
            setOnRecyclerItemClickListener(object : OnItemClickListener<WalletAddress> {
                override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: android.view.View, item: WalletAddress, position: Int) {
                    presenter?.selectAddress(item)
                    // Runs after selectAddress, so the callback has already received the address
                    // when the screen closes.
                    findNavController().popBackStack()
                }
            })
        }

        override fun bindItem(holder: ViewHolder, item: WalletAddress, position: Int) {
            // A label that is blank or only spaces shows the no_name text instead.
            holder.findView<TextView>(R.id.label).text = item.label.ifBlank { getString(R.string.no_name) }
            holder.findView<TextView>(R.id.addressId).text = item.walletID
        }
    }
}
