/*
 * Presenter contract for the app activity, bound to AppActivityView and adding no methods.
 */
package com.mw.mars.marswallet.screens.app_activity;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AppActivityPresenter extends MvpPresenter<AppActivityView> {
}
