/*
 * Drives the category screen by finding the selected group through the repository and keeping it
 * in the shared WalletAddressFilter state. It renders that state's filtered addresses whenever the
 * app's sync subject emits, and answers edit, delete and address requests from the same state.
 */
package com.mw.mars.marswallet.screens.category

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAddress

class CategoryPresenterImpl(view: CategoryView, repository: CategoryRepository, private val state: WalletAddressFilter) : BasePresenter<CategoryView, CategoryRepository>(view, repository), CategoryPresenter {

    override fun init() {
        super.init()
        state.selectedGroup = repository.findGroup(view.nameInput)
        // Requires findGroup to return a group for the name input; a null result throws here.
        view.saveGroup(state.selectedGroup!!)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // Pushes true onto the shared sync subject before subscribing; each later emission
        // re-renders the list on the main thread.
        AppManager.syncStateSubject.onNext(true)
        val propertyAccess = AppManager.syncStateSubject
        val observable = propertyAccess.compose(MainThreadTransformer.instance())
        observable.compose(bindUntilEvent<Any>()).subscribe { renderAddresses() }
    }

    override fun showAddress(address: WalletAddress) {
        view.showAddress(address)
    }


    private fun renderAddresses() {
        view.showAddresses(state.filteredAddresses)
    }

    override fun deleteCategory() {
        // Deletion is skipped when no group is selected, but the screen still closes.
        if(state.selectedGroup!=null){
            repository.deleteGroup(state.selectedGroup!!)
        }
        view.finish()
    }

    override fun onDeleteRequested() {
        val name = state.selectedGroup?.name
        view.showConfirmDeleteDialog(if (name != null) name else "")
    }

    override fun onEditRequested() {
        state.selectedGroup?.let { view.showTitle(it.name) }
    }

    companion object {
        @JvmStatic
        fun refreshAddresses(presenter: CategoryPresenterImpl) = presenter.renderAddresses()
    }
}
