/*
 * Presenter contract for the description screen: one continue action, bound to
 * WelcomeDescriptionView.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface WelcomeDescriptionContract extends MvpPresenter<WelcomeDescriptionView> {
    void onContinue();
}
