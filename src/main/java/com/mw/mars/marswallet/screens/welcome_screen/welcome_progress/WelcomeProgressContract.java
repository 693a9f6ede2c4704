/*
 * Presenter contract for the progress screen; adds nothing beyond MvpPresenter bound to
 * WelcomeProgressView.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface WelcomeProgressContract extends MvpPresenter<WelcomeProgressView> {
}
