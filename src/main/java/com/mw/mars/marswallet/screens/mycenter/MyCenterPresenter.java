/*
 * Presenter contract for the personal center screen, bound to MyCenterView, adding nothing.
 */
package com.mw.mars.marswallet.screens.mycenter;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface MyCenterPresenter extends MvpPresenter<MyCenterView> {
}
