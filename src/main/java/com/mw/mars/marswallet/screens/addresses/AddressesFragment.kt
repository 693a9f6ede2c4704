/*
 * Hosts the address book and acts as the view for AddressesPresenterImpl. Row taps, long presses
 * and operate-bar buttons go to the presenter, which calls back into toggle, copy, edit,
 * confirmDelete or the show methods. Mode and selection live in AddressesPagerAdapter, so every
 * page shares them, and setMode both clears the selection and shows or hides the operate bar. The
 * lateinit pagerAdapter is assigned first in onViewCreated; selected, mode and the show methods
 * would throw if called before that.
 */
package com.mw.mars.marswallet.screens.addresses

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.widget.TitleBarView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_addresses.*

/**
 * The address book: own active, own expired and contact addresses on three pages. A long press selects (EDIT mode),
 * the operate bar copies, edits or deletes the selection; the title bar's right button adds an address to the page shown.
 */
class AddressesFragment : BaseFragment<AddressesPresenterImpl>(), AddressesView {
    // In NONE a tap opens the address; in EDIT a tap toggles its selection and the operate bar is
    // shown.
    enum class Mode { NONE, EDIT }

    // The list's order sets the page positions, so pager.currentItem indexes straight into it.
    private val tabs = listOf(Tab.ACTIVE, Tab.EXPIRED, Tab.CONTACTS)
    private lateinit var pagerAdapter: AddressesPagerAdapter

    override fun onControllerGetContentLayoutId() = R.layout.fragment_addresses

    override fun getTitleText(): String = getString(R.string.addresses_title)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        AddressesPresenterImpl(this, AddressesRepositoryImpl())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The last lambda supplies a row's tags by wallet id and returns an empty list while the
        // presenter or repository is null.
        pagerAdapter = AddressesPagerAdapter(requireContext(), tabs, object : BaseRecyclerAdapter.OnItemClickListener<WalletAddress> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, item: WalletAddress, position: Int) {
                presenter?.onAddressClick(item)
            }

            override fun onItemLongClick(adapter: BaseRecyclerAdapter<*>, view: View, item: WalletAddress, position: Int) {
                presenter?.onAddressLongClick(item)
            }
        }) { walletId -> presenter?.repository?.getAddressItems(walletId).orEmpty() }
        // Keeps every page's list attached instead of rebuilding it when the user swipes away.
        pager.offscreenPageLimit = tabs.size
        pager.adapter = pagerAdapter
        tab_layout.setupWithViewPager(pager)
        super.onViewCreated(view, savedInstanceState)
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() = requireActivity().onBackPressed()
            // The page on screen decides the target: contacts open the add-contact screen, and any
            // other page opens the add-address screen.
            override fun rightClick() {
                if (tabs[pager.currentItem] == Tab.CONTACTS) navigate(this@AddressesFragment, R.id.addContactFragment, null, null)
                else navigate(this@AddressesFragment, R.id.addressesAddFragment, null, null)
            }
        })
    }

    override fun addListeners() {
        operate_bar.cancel.setOnClickListener { setMode(Mode.NONE) }
        operate_bar.copy.setOnClickListener { presenter?.onCopy(selected()) }
        operate_bar.edit.setOnClickListener { presenter?.onEdit(selected()) }
        operate_bar.delete.setOnClickListener { presenter?.onDelete(selected()) }
    }

    override fun clearListeners() {
        listOf(operate_bar.cancel, operate_bar.copy, operate_bar.edit, operate_bar.delete).forEach { it.setOnClickListener(null) }
    }

    // LinkedHashMap keeps the order in which rows were picked, so copy and delete follow that
    // order.
    fun selected(): List<WalletAddress> = pagerAdapter.selected.values.toList()

    val mode: Mode get() = pagerAdapter.mode

    private fun setMode(mode: Mode) {
        pagerAdapter.setMode(mode)
        operate_bar.visibility = if (mode == Mode.EDIT) View.VISIBLE else View.GONE
    }

    /** Selects or unselects a row in EDIT mode. */
    fun toggle(address: WalletAddress) {
        // remove returns null when the address was not selected, and only then is it added. Keying
        // by walletID means the same address counts once across pages.
        if (pagerAdapter.selected.remove(address.walletID) == null) pagerAdapter.selected[address.walletID] = address
        updateList()
    }

    fun copy(addresses: List<WalletAddress>) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The ids are joined one per line: two picks give "id1\nid2".
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.address), addresses.joinToString("\n") { it.walletID }))
        showSnackBar(getString(R.string.copied))
        setMode(Mode.NONE)
    }

    fun edit(address: WalletAddress) {
        // Leaves EDIT mode and clears the selection before navigating away.
        setMode(Mode.NONE)
        navigate(this, R.id.addressEditFragment, bundleOf("walletAddress" to address), null)
    }

    fun confirmDelete(addresses: List<WalletAddress>) {
        // The message includes the count, and the addresses are deleted only when the user
        // confirms. Mode resets to NONE after that.
        showAlert(getString(R.string.delete_addresses_message, addresses.size), getString(R.string.delete), {
            presenter?.deleteAddresses(addresses)
            setMode(Mode.NONE)
        }, getString(R.string.delete), getString(R.string.cancel))
    }

    // No-op: this screen shows no refresh state or empty view.
    override fun setRefreshing(isRefreshing: Boolean) {}

    override fun setEmptyVisible(visible: Boolean) {}

    override fun showAddressesForTab(tab: Tab, addresses: List<WalletAddress>) {
        pagerAdapter.setItems(tab, addresses)
    }

    override fun showError() {
        // Shown when edit is pressed with zero or several rows selected.
        showSnackBar(getString(R.string.edit_one_address))
    }

    // Entering EDIT through setMode also empties any earlier selection.
    override fun showMenu() = setMode(Mode.EDIT)

    override fun showNoAddresses() = setMode(Mode.NONE)

    override fun showWalletAddress(walletAddress: WalletAddress) {
        navigate(this, R.id.addressFragment, bundleOf("walletAddress" to walletAddress), null)
    }

    override fun updateList() = pagerAdapter.notifyRows()
}
