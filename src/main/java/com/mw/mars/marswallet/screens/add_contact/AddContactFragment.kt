/*
 * Shows the add-contact form and passes its clicks, focus changes and address edits to
 * AddContactPresenterImpl, which answers through the AddContactView methods here to show alerts,
 * field errors, tags and the tag sheet, to start a scan, or to navigate. addListeners and
 * clearListeners attach and detach the same listeners. The shared addressWatcher instance lets the
 * text watcher be removed by identity. A QR scan starts through IntentIntegrator with
 * ScanQrActivity, and its contents come back through onActivityResult to
 * presenter.onAddressPasted. The tag sheet lists every tag from TagHelper, marks the selected ones
 * and reports each change to presenter.updateTags.
 */
package com.mw.mars.marswallet.screens.add_contact

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.common.drawable.KeyboardUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagFormatter
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.views.TagAdapter
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.qr.ScanQrActivity
import kotlinx.android.synthetic.main.fragment_add_contact.*

class AddContactFragment : BaseFragment<AddContactPresenterImpl>(), AddContactView {

    // A new bottom sheet and adapter are built on each call, so the selection shown is whatever
    // selectedTags holds at that moment.
    @SuppressLint("InflateParams")
    override fun showSelectedContacts(selectedTags: List<Tag>) {
        val dialog = BottomSheetDialog(context!!, R.style.common_bottom_sheet_style)
        // The layout is inflated without a parent, which is why InflateParams is suppressed;
        // setContentView then attaches it to the dialog.
        val view: View = LayoutInflater.from(dialog.context).inflate(R.layout.tags_bottom_sheet, null)
        dialog.setContentView(view)

        val adapter = TagAdapter(dialog.context) { tags ->
            presenter?.updateTags(tags)
        }
        // Wrapping the result in a new ArrayList gives the adapter its own list, separate from the
        // one TagHelper returned.
        adapter.setItems(ArrayList(TagHelper.getAll()))
        val btnBottomSheetClose = view.findViewById<ImageView>(R.id.btnBottomSheetClose)
        val noteList = view.findViewById<RecyclerView>(R.id.tagList)
        noteList.layoutManager = LinearLayoutManager(dialog.context)
        noteList.adapter = adapter
        // The selection is applied after the full tag list has been set and the adapter attached.
        adapter.setTags(selectedTags)
        btnBottomSheetClose.setOnClickListener(DismissBottomSheetListener(dialog))

        dialog.show()
    }

    // Shows the empty-tags alert, and its confirm button calls presenter.onScanClick.
    override fun showProgress() {
        showAlert(getString(R.string.dialog_empty_tags_message), getString(R.string.create_tag), {
            presenter?.onScanClick()
        }, getString(R.string.tag_list_is_empty), getString(R.string.cancel))
    }

    // A non-null address picks one of two "already exist" messages by its isContact flag. A null
    // address shows the invalid-address message.
    override fun showAddress(address: WalletAddress?) {
        if (address != null) {
            if (address.isContact) {
                et_address.showError(getString(R.string.address_already_exist_1))
            } else {
                et_address.showError(getString(R.string.address_already_exist_2))
            }
        } else {
            et_address.showError(getString(R.string.invalid_address))
        }

    }

    // Opens the category editor with no categoryId, then pushes the address field text into the
    // presenter's addressLiveData. Here label resolves to getLabel().
    override fun hideProgress() {
        navigate(this, AddContactFragmentDirections.actionAddContactFragmentToEditCategoryFragment())
        presenter?.addressLiveData?.value = label
    }

    // Starts a QR-only scan in ScanQrActivity with the beep off; the result arrives in
    // onActivityResult.
    override fun showEmptyState() {
        val integrator = IntentIntegrator.forSupportFragment(this)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
        integrator.setCaptureActivity(ScanQrActivity::class.java)
        integrator.setBeepEnabled(false)
        integrator.initiateScan()
    }

    override fun onSaveSuccess() {
        showAlert(getString(R.string.send_error_not_mars_address))
    }

    override fun hideEmptyState() {
        et_address.clearError()
    }

    // scanQR is wired to onTagsClick and the tags view to refreshTags. When the address field
    // loses focus, it triggers lookupAddress.
    override fun addListeners() {
        btnCancel.setOnClickListener {
            presenter?.dismiss()
        }
        btnSave.setOnClickListener {
            presenter?.saveContact()
        }
        scanQR.setOnClickListener {
            presenter?.onTagsClick()
        }
        tags.setOnClickListener {
            presenter?.refreshTags()
        }
        et_address.addTextChangeWatcher(addressWatcher)
        et_address.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                presenter?.lookupAddress()
            }
        }
    }

    // This must undo exactly what addListeners set. The watcher is removed by passing the same
    // addressWatcher object that was added.
    override fun clearListeners() {
        btnCancel.setOnClickListener(null)
        btnSave.setOnClickListener(null)
        scanQR.setOnClickListener(null)
        tags.setOnClickListener(null)
        et_address.removeTextChangeWatcher(addressWatcher)
        et_address.onFocusChangeListener = null
    }

    override fun close() {
        findNavController().popBackStack()
    }

    override fun getLabel(): String {
        return et_address.text
    }

    override fun showError(address: String) {
        et_address.setText(address)
    }

    // The view is null-checked, so the tags text is not set once the fragment's view is gone.
    override fun showContacts(tags: MutableList<Tag>) {
        val formattedTags = TagFormatter.format(tags, context!!)
        view?.tags?.text = formattedTags
    }

    // Null text in the name field comes back as an empty string.
    override fun getName(): String {
        return requireView().name.text?.toString() ?: ""
    }

    override fun hideKeyboard() = KeyboardUtils.hideKeyboard(requireActivity())

    override fun onControllerGetContentLayoutId()= R.layout.fragment_add_contact

    override fun getTitleText(): String {
        return getString(R.string.add_contact)
    }

    // Each call builds a fresh repository and a fresh AddContactState for the presenter.
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        AddContactPresenterImpl(this, AddContactRepository(), AddContactState())

    // After each edit the watcher first asks the presenter for showAddressError. Then, for
    // non-blank text, it strips characters with removeNonHexChars and rewrites the field only if
    // the text changed. If the rewrite fires this watcher again, the cleaned text compares equal,
    // so the loop stops there.
    private val addressWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            presenter?.showAddressError()
            if (s.isNotBlank()) {
                val address = MarsUriUtils.removeNonHexChars(s)
                if (address != s.toString()) {
                    et_address.setText("")
                    et_address.setText(address)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    @Suppress("unused")
    private val args: AddContactFragmentArgs by lazy {
        AddContactFragmentArgs.fromBundle(arguments!!)
    }

    // Results for any other request code are ignored, and so is a null data Intent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code used by IntentIntegrator for scan results
        if (requestCode == 49374) {
            data ?: return

            presenter?.apply {
                val result = IntentIntegrator.parseActivityResult(resultCode, data)
                onAddressPasted(result.contents)
            }
        }
    }

    // Hiding the keyboard triggers the same address lookup as losing focus does.
    override fun onHideKeyboard() {
        super.onHideKeyboard()
        presenter?.lookupAddress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
