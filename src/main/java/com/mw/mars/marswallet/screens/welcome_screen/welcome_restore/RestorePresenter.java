package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Adds no methods; it only binds the MVP presenter contract to RestoreView.
 */
public interface RestorePresenter extends MvpPresenter<RestoreView> {
}
