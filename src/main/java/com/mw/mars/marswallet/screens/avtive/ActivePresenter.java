/*
 * Presenter contract for the active screen, bound to ActiveView with no extra methods.
 */
package com.mw.mars.marswallet.screens.avtive;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ActivePresenter extends MvpPresenter<ActiveView> {
}
