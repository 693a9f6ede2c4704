/*
 * Edits one wallet address held by the view. init fills the screen from view.address and reads its
 * categories through the repository; save writes the name, expiry choice and categories back and
 * then shows success. An own address is saved through saveNewAddress and a contact through
 * updateAddress, and in both cases updateContacts then replaces the categories. Category events
 * from TagHelper.tagsObservable reach AddressEditConsumer until bindUntilEvent ends the
 * subscription.
 */
package com.mw.mars.marswallet.screens.address_edit

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class AddressEditPresenterImpl(view: AddressEditView, repository: AddressEditRepository) :
    BasePresenter<AddressEditView, AddressEditRepository>(view, repository), AddressEditPresenter {

    override fun init() {
        super.init()
        val address = view.address
        view.showAddress(address)
        view.showCreateTime(address.createTime)
        view.showContacts(repository.findContacts(address.walletID))
        view.setSaveEnabled(true)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        TagHelper.tagsObservable().compose(bindUntilEvent<Tag>()).subscribe(AddressEditConsumer<Tag>(this))
    }

    /**
     * An own address keeps its name and gets the expiry chosen (never, 24 hours from now, or now); a contact keeps its
     * name. Both keep the categories chosen.
     */
    fun save(label: String, tags: List<Tag>, neverExpired: Boolean, makeActive: Boolean, makeExpired: Boolean) {
        val address = view.address
        view.showProgress()
        if (address.isContact) {
            address.label = label.trim()
            repository.updateAddress(address, false)
        } else {
            // A choice that matches the current state counts as no change. For example, an address
            // with duration 0 and neverExpired true gives unchanged true, so all three flags go
            // out false and only the name is saved. An active address with makeExpired true gives
            // unchanged = makeActive = false, so makeExpired passes through.
            val unchanged = when {
                address.isExpired -> makeExpired
                address.duration == 0L -> neverExpired
                else -> makeActive
            }
            repository.saveNewAddress(address.walletID, label.trim(), neverExpired && !unchanged, makeActive && !unchanged, makeExpired && !unchanged)
        }
        repository.updateContacts(address.walletID, tags)
        view.showSuccess()
    }

    companion object {
        @JvmStatic
        fun viewOf(presenter: AddressEditPresenterImpl): AddressEditView = presenter.view
    }
}
