/*
 * Edits an address passed under "walletAddress". showAddress fills the id, the name and the expiry
 * choice, hiding the expiry group for contacts, and categories chosen in a bottom sheet are kept
 * in selectedTags. Save hands the name, those categories and the three expiry check states to the
 * presenter. showSuccess pops back to the previous screen, and showProgress only disables the save
 * button.
 */
package com.mw.mars.marswallet.screens.address_edit

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.common.drawable.DateUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagFormatter
import com.mw.mars.marswallet.core.views.TagAdapter
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_address_edit.*

/** Edits an address: its name and categories, and for an own address its expiry (24 hours, never, or now). */
class AddressEditFragment : BaseFragment<AddressEditPresenterImpl>(), AddressEditView {
    // The categories the next save sends; each showContacts call or sheet selection replaces the
    // whole list.
    private var selectedTags: List<Tag> = emptyList()

    override fun onControllerGetContentLayoutId() = R.layout.fragment_address_edit

    override fun getTitleText(): String = getString(R.string.edit_address)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        AddressEditPresenterImpl(this, AddressEditRepositoryImpl())

    // Throws if the arguments or the address under "walletAddress" are missing; the key matches
    // AddressDetailsFragment.KEY_ADDRESS.
    override fun getAddress(): WalletAddress = arguments!!.getParcelable("walletAddress")!!

    override fun addListeners() {
        tags.setOnClickListener { showTagsDialog() }
        btnSave.setOnClickListener {
            presenter?.save(name.text.toString(), selectedTags, expire_never.isChecked, expire_active.isChecked, expire_now.isChecked)
        }
    }

    override fun clearListeners() {
        tags.setOnClickListener(null)
        btnSave.setOnClickListener(null)
    }

    private fun showTagsDialog() {
        val dialog = BottomSheetDialog(requireContext(), R.style.common_bottom_sheet_style)
        val view: View = LayoutInflater.from(dialog.context).inflate(R.layout.tags_bottom_sheet, null)
        dialog.setContentView(view)
        // Each change in the sheet replaces selectedTags and the shown text at once, with no
        // separate confirm step.
        val adapter = TagAdapter(dialog.context) { showFilteredContacts(it) }
        // The sheet lists the repository's categories, or none when the presenter or its list is
        // null.
        adapter.setItems(presenter?.repository?.contacts.orEmpty())
        view.findViewById<RecyclerView>(R.id.tagList).apply {
            layoutManager = LinearLayoutManager(dialog.context)
            this.adapter = adapter
        }
        // Marks the currently chosen categories after the list is attached.
        adapter.setTags(selectedTags)
        view.findViewById<ImageView>(R.id.btnBottomSheetClose).setOnClickListener(DismissBottomSheetListener(dialog))
        dialog.show()
    }

    override fun showAddress(addressDetails: WalletAddress) {
        addressId.text = addressDetails.walletID
        name.setText(addressDetails.label)
        expire_group.visibility = if (addressDetails.isContact) View.GONE else View.VISIBLE
        // Expired wins over a zero duration, which selects never, and any other duration selects
        // the active option.
        if (addressDetails.isExpired) expire_now.isChecked = true
        else if (addressDetails.duration == 0L) expire_never.isChecked = true
        else expire_active.isChecked = true
    }

    override fun showContacts(contacts: List<Tag>) = showFilteredContacts(contacts)

    override fun showFilteredContacts(contacts: List<Tag>) {
        selectedTags = contacts
        // a category saved while this screen is in the back stack is chosen before its view is back
        view?.tags?.text = TagFormatter.format(contacts, requireContext())
    }

    override fun setSaveEnabled(enabled: Boolean) {
        btnSave.isEnabled = enabled
    }

    override fun showAddressError(visible: Boolean, error: String) = showFieldError(visible, error)

    override fun showFieldError(visible: Boolean, error: CharSequence) {
        // A null error clears the message shown on the name field.
        name.error = if (visible) error else null
    }

    override fun hideKeyboard() {}

    override fun showSuccess() {
        findNavController().popBackStack()
    }

    // Progress shows only as a disabled save button.
    override fun showProgress() = setSaveEnabled(false)

    override fun showCreateTime(date: Long) {
        // Formats the creation time with the same pattern as the expiry line on the details
        // screen.
        createTime.text = DateUtils.formatSeconds(date, "yyyy MMM dd HH:mm")
    }
}
