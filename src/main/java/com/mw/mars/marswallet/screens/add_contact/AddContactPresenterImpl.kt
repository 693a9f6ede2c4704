/*
 * Runs the add-contact screen by reading the label and name from the view and checking the label
 * with MarsUriUtils.isValidAddress. It then either shows the existing contact that AppManager
 * holds for that address or saves a new one through the repository. The chosen tags live in the
 * shared AddContactState: updateTags writes them, and init and refreshTags read them. init
 * attaches the LiveData observer, and initSubscriptions sends TagHelper's tag stream to
 * AddContactConsumer, bound by bindUntilEvent.
 */
package com.mw.mars.marswallet.screens.add_contact

import androidx.lifecycle.MutableLiveData
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class AddContactPresenterImpl(
    view: AddContactView,
    repository: AddContactRepository2,
    private val state: AddContactState
) : BasePresenter<AddContactView, AddContactRepository2>(view, repository), AddContactPresenter {
    /**
     * Watched from init onward by AddContactTextObserver, tied to the view's lifecycle owner.
     */
    val addressLiveData = MutableLiveData<String>()

    fun onAddressPasted(uri: String?) {
        // A null paste is ignored with no change to the view.
        if (uri == null) return
        val address = MarsUriUtils.stripQueryFromUri(uri)
        if (MarsUriUtils.isValidAddress(address)) {
            view.showError(address)
        } else {
            view.hideKeyboard()
            view.onSaveSuccess()
        }
    }

    fun showAddressError() {
        view.hideEmptyState()
    }

    fun refreshTags() {
        // With no stored contacts, progress is shown in place of the tag list.
        if (repository.contacts.isEmpty()) view.showProgress()
        else view.showSelectedContacts(state.tags)
    }

    fun onScanClick() {
        view.hideProgress()
    }

    fun lookupAddress() {
        val address = view.label
        val name = view.name
        if (MarsUriUtils.isValidAddress(address)) {
            val contact = AppManager.getAddressById(address)
            if (contact != null) {
                view.showAddress(contact)
            } else {
                view.hideEmptyState()
            }
        } else {
            view.showAddress(null)
        }
    }

    override fun init() {
        super.init()
        addressLiveData.observe(view.lifecycleOwner, AddContactTextObserver<String>(this))
        view.showContacts(state.tags)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        TagHelper.tagsObservable()
            .compose<Tag>(bindUntilEvent<Tag>())
            .subscribe(AddContactConsumer<Tag>(this))
    }

    fun updateTags(tags: List<Tag>) {
        // Stored before display so that init and refreshTags later show this same list.
        state.tags = tags
        view.showContacts(tags)

    }

    fun saveContact() {
        val address = view.label
        val name = view.name
        if (MarsUriUtils.isValidAddress(address)) {
            val match = AppManager.getAddressById(address)
            // An address that already has a contact is shown instead of being added again;
            // otherwise the trimmed name is saved and the screen closes.
            if (match != null) {
                view.showAddress(match)
            } else {
                repository.addContact(address, name.trim(), state.tags)
                view.close()
            }
        } else {
            view.showAddress(null)
        }
    }

    fun dismiss() {
        view.close()
    }

    fun onTagsClick() {
        view.showEmptyState()
    }

    fun getState(): AddContactState {
        return state
    }
}
