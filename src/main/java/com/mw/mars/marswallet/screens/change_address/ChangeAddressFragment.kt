/*
 * Shows the wallet's addresses in a searchable list and hands the tapped one to whoever registered
 * a callback through request. A tapped row goes to the presenter's selectAddress, which calls back
 * into showAddress; that runs the stored callback and pops the back stack. Each edit in the search
 * field goes to the presenter's filterAddresses, which answers through showAddresses.
 */
package com.mw.mars.marswallet.screens.change_address

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.recycler.decoration.SingleLineDecoration
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.addresses.AddressesAdapter
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.fragment_change_address.*

class ChangeAddressFragment : BaseFragment<ChangeAddressPresenterImpl>(), ChangeAddressView {

    companion object {
        // Invoked with the chosen address before the screen is closed
        private var selectionCallback: ((WalletAddress) -> Unit)? = null

        /**
         * Keeps the callback in the companion, so it outlives any one fragment instance and must
         * be set before an address is chosen; passing null drops an earlier callback.
         */
        fun request(callback: ((WalletAddress) -> Unit)?) {
            selectionCallback = callback
        }
    }

    private lateinit var adapter: AddressesAdapter
    // Built on first use; arguments!! throws when the fragment has no arguments, and fromBundle
    // throws when either required key is absent.
    private val args: ChangeAddressFragmentArgs by lazy {
        ChangeAddressFragmentArgs.fromBundle(arguments!!)
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_change_address

    override fun getTitleText(): String = getString(R.string.change_address)

    override fun isSendMode(): Boolean = args.isFromReceive

    override fun getSelectedAddress(): WalletAddress? = args.generatedAddress

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        ChangeAddressPresenterImpl(
            view = this,
            repository = ChangeAddressRepository(),
            state = ChangeAddressState(),
        )

    override fun addListeners() {
        searchAddress.addTextChangedListener(searchWatcher)
    }

    override fun clearListeners() {
        searchAddress.removeTextChangedListener(searchWatcher)
    }

    override fun onDestroy() {
        // Cleared here so that a later instance shown without a new request call invokes nothing,
        // rather than the previous caller's callback.
        selectionCallback = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx: Context = context!!
        adapter = AddressesAdapter(
            context = ctx,
            clickListener = object : BaseRecyclerAdapter.OnItemClickListener<WalletAddress> {
                override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: WalletAddress, position: Int) {
                    presenter?.selectAddress(data)
                }

                override fun onItemLongClick(adapter: BaseRecyclerAdapter<*>, view: View, data: WalletAddress, position: Int) = Unit
            },
            labelProvider = { address -> presenter?.loadTags(address).orEmpty() },
            currentAddress = getSelectedAddress()
        )
        addressesRecyclerView.layoutManager = LinearLayoutManager(context)
        addressesRecyclerView.addItemDecoration(SingleLineDecoration(context!!))
        addressesRecyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        // Detaches the adapter from the RecyclerView of the view being torn down; onViewCreated
        // builds a fresh adapter for the next view.
        addressesRecyclerView.adapter = null
        super.onDestroyView()
    }

    override fun showMessage(address: String) {
        // While searchWatcher is attached, setting this text also runs filterAddresses through
        // afterTextChanged.
        searchAddress.setText(address)
    }

    override fun showAddresses(items: List<WalletAddress>) {
        this.adapter.setItems(items)
    }

    override fun showAddress(walletAddress: WalletAddress) {
        // The callback runs before popBackStack, so the caller gets the address while this screen
        // is still on the stack; with no callback registered the screen just closes.
        selectionCallback?.invoke(walletAddress)
        findNavController().popBackStack()
    }

    override fun getSearchQuery(): String = searchAddress.text?.toString().orEmpty()

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        // A null Editable counts as an empty query, which the presenter answers with the whole
        // list.
        override fun afterTextChanged(s: Editable?) {
            presenter?.filterAddresses(s?.toString().orEmpty())
        }
    }
}
