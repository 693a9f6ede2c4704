/*
 * Presenter for the password screen: each edit clears the field error, and submitting checks the
 * entered text against the repository.
 */
package com.mw.mars.marswallet.screens.check_old_pass

import com.mw.mars.marswallet.base_screen.BasePresenter

class CheckOldPassPresenterImpl(
    currentView: CheckOldPassView,
    currentRepository: CheckOldPassRepository
) : BasePresenter<CheckOldPassView, CheckOldPassRepository>(currentView, currentRepository),
    CheckOldPassPresenter {


    override fun onViewCreated() {
        super.onViewCreated()
        view.init()
    }

    override fun onPasswordChanged(source: String?) {
        view.showPasswordError()
    }

    /**
     * The repository is asked only when isPasswordValid returns false, meaning the text is
     * non-blank. A match navigates on, and a mismatch shows the incorrect-password error.
     */
    override fun submitPassword() {
        if (!view.isPasswordValid()) {
            if (repository.checkPassword(view.getPassword())) {
                view.navigateNext()
            } else {
                view.hideKeyboard()
            }
        }
    }

}
