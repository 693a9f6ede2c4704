/*
 * Shows one address category: its coloured name label, the list of addresses in it, and a
 * title-bar menu for editing or deleting it. The fragment is the view for CategoryPresenterImpl.
 * The presenter's init reads getNameInput, looks up the group and hands it back through saveGroup,
 * which builds the list adapter; later sync events reach showAddresses. An item click goes to
 * presenter.showAddress and comes back to showAddress, which navigates. The delete dialog calls
 * presenter.deleteCategory, which ends in finish popping the back stack. Arguments arrive through
 * CategoryFragmentArgs and leave through CategoryFragmentDirections.
 */
package com.mw.mars.marswallet.screens.category

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.recycler.decoration.SingleLineDecoration
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.addresses.AddressesAdapter
import com.dallelin.common.utils.ViewUtils
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.widget.TitleBarView

class CategoryFragment : BaseFragment<CategoryPresenterImpl>(), CategoryView {
    /**
     * Parsed on first use; it throws if the fragment has no arguments or if the bundle lacks a
     * non-null categoryId.
     */
    private val args: CategoryFragmentArgs by lazy {
        CategoryFragmentArgs.fromBundle(
            arguments!!
        )
    }
    /**
     * Null until saveGroup runs; showAddresses drops any list that arrives before then.
     */
    private var addressesAdapter: AddressesAdapter? = null
    /**
     * The presenter's init looks up the group by this id, or by the name the edit screen gave it.
     */
    override fun getNameInput(): String? =
        findNavController().currentBackStackEntry?.savedStateHandle?.get<String>("categoryId") ?: args.categoryId

    override fun initPresenter(): BasePresenter<*, *> {
        return CategoryPresenterImpl(
            this,
            CategoryRepositoryImpl(),
            WalletAddressFilter()
        )
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_category
    }

    override fun onViewCreated(v: View, savedState: Bundle?) {
        super.onViewCreated(v, savedState)
        val titleBarView = v.findViewById<TitleBarView>(R.id.title_bar)
        titleBarView.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun rightClick() {
                // The popup is built anew on each right click, themed with the PopupMenu style and
                // anchored to the title bar's right view; its item clicks go to
                // CategoryMenuItemClickListener, which is given this fragment.
                val wrapper = ContextThemeWrapper(context, R.style.PopupMenu)
                val popup = PopupMenu(
                    wrapper,
                    v.findViewById<TitleBarView>(R.id.title_bar).rightView
                )
                popup.setOnMenuItemClickListener(
                    CategoryMenuItemClickListener(
                        this@CategoryFragment
                    )
                )
                popup.inflate(R.menu.category_menu)
                popup.show()
            }

            override fun leftClick() {
                findNavController()?.popBackStack()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called by the presenter's init with the group found for getNameInput; the label takes the
     * tag's label text and its colour resource.
     */
    override fun saveGroup(tag: Tag) {
        requireView().findViewById<TextView>(R.id.nameValue).text = tag.label
        requireView().findViewById<TextView>(R.id.nameValue).setTextColor(
            ContextCompat.getColor(
                context!!,
                tag.color.androidColorId
            )
        )
        // Each call makes a new adapter and adds one more SingleLineDecoration to the same
        // RecyclerView; the presenter's init calls this once.
        addressesAdapter = AddressesAdapter(
            context!!, 0,
            object : BaseRecyclerAdapter.OnItemClickListener<WalletAddress> {
                override fun onItemClick(
                    adapter: BaseRecyclerAdapter<*>,
                    view: View,
                    data: WalletAddress,
                    position: Int
                ) {
                    // Round-trips through the presenter, which calls showAddress below to
                    // navigate.
                    presenter?.showAddress(
                        data
                    )
                }

                override fun onItemLongClick(
                    adapter: BaseRecyclerAdapter<*>,
                    view: View,
                    data: WalletAddress,
                    position: Int
                ) {
                }

            },
            null,
            null
        )
        requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView).adapter =
            addressesAdapter
        requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView).addItemDecoration(
            SingleLineDecoration(
                context!!
            )
        )
        requireView().findViewById<RecyclerView>(R.id.addressesRecyclerView).layoutManager =
            LinearLayoutManager(context)
        setHasOptionsMenu(true)
    }

    override fun showAddresses(addresses: List<WalletAddress>) {
        val addressGroup = requireView().findViewById<Group>(R.id.address_group)
        // The whole address group is hidden when the list is empty; the empty list is still passed
        // on to the adapter.
        if (addresses.isNotEmpty()) {
            ViewUtils.setVisibility(addressGroup, View.VISIBLE, false)
        } else {
            ViewUtils.setVisibility(addressGroup, View.GONE, false)
        }
        addressesAdapter?.setItems(addresses)
    }

    override fun getTitleText(): String? {
        return getString(R.string.tag)
    }

    /**
     * Receives the group's name from onEditRequested and navigates to the edit screen with that
     * name as the categoryId argument.
     */
    override fun showTitle(categoryId: String) {
        navigate(
            this,
            CategoryFragmentDirections.toEditCategory(
                categoryId
            )
        )
    }

    override fun showConfirmDeleteDialog(categoryName: String) {
        val dialogTitle = getString(R.string.tag_delete_dialog_message, categoryName)
        val yes = getString(R.string.delete)
        val title = getString(R.string.delete_tag)
        val no = getString(R.string.cancel)
        // Confirming calls deleteCategory, which deletes the group and then pops this screen;
        // cancelling does nothing.
        showAlert(
            dialogTitle, yes, { presenter?.deleteCategory() },
            title, no, { })
    }

    override fun showAddress(address: WalletAddress) {
        navigate(
            this,
            CategoryFragmentDirections.toAddress(address)
        )
    }

    /**
     * Also reached after a delete, whether or not a group was selected.
     */
    override fun finish() {
        findNavController()?.popBackStack()
    }

    companion object {
        /** The presenter, for the popup menu's item clicks (CategoryMenuItemClickListener). */
        @JvmStatic
        fun presenterOf(fragment: CategoryFragment): CategoryPresenterImpl? = fragment.presenter
    }
}
