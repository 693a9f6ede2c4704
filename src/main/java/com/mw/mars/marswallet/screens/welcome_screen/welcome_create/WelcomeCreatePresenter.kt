/*
 * Decides how the welcome-create screen reacts to input and drives the view through the contract.
 * Create navigates at once, restore first shows a notice and navigates only after confirmation,
 * and back either pops the stack or finishes the activity. init clears any wallet the repository
 * reports before the current language is shown.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_create

import com.mw.mars.marswallet.base_screen.BasePresenter

class WelcomeCreatePresenter(
    currentView: WelcomeCreateContract.WelcomeCreateView,
    currentRepository: WelcomeRepository
) : BasePresenter<WelcomeCreateContract.WelcomeCreateView, WelcomeRepository>(
    currentView,
    currentRepository), WelcomeCreateContract.WelcomeCreatePresenter {

    override fun onCreateClicked() {
        view.navigateToCreate()
    }

    override fun onRestoreClicked() {
        view.showRestoreNotification()
    }

    override fun onRestoreConfirmed() {
        view.navigateToRestore()
    }

    override fun onBackPressed() {
        if (hasBackArrow()) {
            view.popBackStack()
        } else {
            view.finish()
        }
    }

    /**
     * True only when the argument asks for an arrow and no wallet exists; e.g. argument true but
     * wallet created gives false, so back finishes the activity instead of popping.
     */
    override fun hasBackArrow(): Boolean {
        return view.isHasBackArrow() && !repository.isWalletCreated()
    }

    override fun init() {
        // super.init() runs first; after that, clearWallet is called each time init finds a wallet
        // reported, before the language label is set.
        super.init()
        //Clean previous wallet data
        if (repository.isWalletCreated()) {
            repository.clearWallet()
        }

        //Get current activated language
        view.showCurrentLanguage(repository.getCurrentLanguage())
    }
}
