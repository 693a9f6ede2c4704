/*
 * View contract for the description screen: one navigation callback, openNextScreen.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface WelcomeDescriptionView extends MvpView {

    void openNextScreen();
}
