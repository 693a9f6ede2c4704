/*
 * Presenter contract for the ecology screen, adding nothing to MvpPresenter.
 */
package com.mw.mars.marswallet.screens.ecology;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface EcologyPresenter extends MvpPresenter<EcologyView> { }
