/*
 * Handles the description screen's single user action by passing the continue event straight to
 * the view's openNextScreen, with no repository work in this class.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description

import com.mw.mars.marswallet.base_screen.BasePresenter

class WelcomeDescriptionPresenter(currentView: WelcomeDescriptionView, currentRepository: WelcomeDescriptionRepository) :
        BasePresenter<WelcomeDescriptionView, WelcomeDescriptionRepository>(currentView, currentRepository), WelcomeDescriptionContract {

    override fun onContinue() {
        view.openNextScreen()
    }

}
