/*
 * Binds MvpPresenter to SeedView without adding any methods.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface SeedPresenter extends MvpPresenter<SeedView> {
}
