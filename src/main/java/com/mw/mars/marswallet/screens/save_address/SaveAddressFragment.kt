/*
 * Save-address screen where the user names an address and tags it. Clicks are forwarded to the
 * presenter, which calls back into the show methods here, and the address comes from the
 * navigation arguments. Tags are picked in a bottom sheet built on each request, and when no tags
 * exist a dialog can lead to the category editor instead.
 */
package com.mw.mars.marswallet.screens.save_address

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagFormatter
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.core.views.MarsEditText
import com.mw.mars.marswallet.core.views.TagAdapter
import com.mw.mars.marswallet.mainnet.R

class SaveAddressFragment : BaseFragment<SaveAddressPresenterImpl>(), SaveAddressView {

    /**
     * Parsed once on first use; arguments!! throws if the fragment has no arguments, and
     * fromBundle throws if "address" is missing or null.
     */
    private val args: SaveAddressFragmentArgs by lazy { SaveAddressFragmentArgs.fromBundle(arguments!!) }

    override fun showError(address: String) {
        // Shows the given address in the address TextView; the presenter calls this with the
        // screen's address once it is loaded.
        requireView().findViewById<TextView>(R.id.address).text = address
    }

    override fun showSaved() {
        val message = getString(R.string.dialog_empty_tags_message)
        val positive = getString(R.string.create_tag)
        val title = getString(R.string.tag_list_is_empty)
        val negative = getString(R.string.cancel)
        // Only the positive button is wired to the presenter, which then opens the category
        // editor.
        showDialog(
            message, positive,
            { presenter?.onCreateTagClicked() },
            title, negative
        )
    }

    override fun showSaving() {
        // No categoryId is passed, so the editor receives null.
        navigate(this, SaveAddressFragmentDirections.actionEditCategory())
    }

    /**
     * Unlike the cancel button, back closes without going through the presenter, so nothing is
     * written.
     */
    override var onBackPressed: (() -> Unit)? = { close() }

    override fun getTitleText() = getString(R.string.save_address)

    /** The label is the name typed in. */
    override fun getLabel(): String = getName()

    /**
     * Returns an empty string when the field has no text, so the saved name is never null.
     */
    override fun getName(): String = requireView().findViewById<MarsEditText>(R.id.name).getText()?.toString() ?: ""

    override fun addListeners() {
        requireView().findViewById<MarsButton>(R.id.btnSave).setOnClickListener { presenter?.onSave() }
        requireView().findViewById<MarsButton>(R.id.btnCancel).setOnClickListener { presenter?.onCancel() }
        requireView().findViewById<TextView>(R.id.tags).setOnClickListener { presenter?.onTagsClicked() }
    }

    override fun clearListeners() {
        requireView().findViewById<MarsButton>(R.id.btnSave).setOnClickListener(null)
        requireView().findViewById<MarsButton>(R.id.btnCancel).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.tags).setOnClickListener(null)
    }

    override fun close() {
        // Pops back to walletFragment, keeping it, and drops every screen above it, including this
        // one.
        findNavController().popBackStack(R.id.walletFragment, false)
    }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_save_address

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        // Each call builds a fresh SaveAddressState, so address and tags start empty until the
        // presenter's onViewCreated fills them.
        return SaveAddressPresenterImpl(this, SaveAddressRepository(), SaveAddressState())
    }

    override fun getAddress(): String {
        return args.address
    }

    @SuppressLint("InflateParams")
    override fun showRecentContacts(selectedTags: List<Tag>) {
        val context = this.context!!
        val dialog = BottomSheetDialog(context, R.style.common_bottom_sheet_style)
        val root = LayoutInflater.from(dialog.context).inflate(R.layout.tags_bottom_sheet, null)
        dialog.setContentView(root)

        // Lists every known tag; each selection sends the chosen list to the presenter, which
        // stores it and refreshes the tags text.
        val adapter = TagAdapter(dialog.context) { presenter?.onTagsSelected(it) }
        val tags = TagHelper.getAll()
        adapter.setItems(ArrayList(tags))

        val recyclerView = root.findViewById<RecyclerView>(R.id.tagList)
        val btnBottomSheetClose = root.findViewById<ImageView>(R.id.btnBottomSheetClose)
        recyclerView.layoutManager = LinearLayoutManager(dialog.context)
        recyclerView.adapter = adapter
        adapter.setTags(selectedTags)

        btnBottomSheetClose.setOnClickListener(SaveAddressDismissListener(dialog))
        dialog.show()
    }

    override fun showContacts(tags: List<Tag>) {
        requireView().findViewById<TextView>(R.id.tags).text = TagFormatter.format(tags, context!!)
    }
}
