/*
 * Presenter contract for the expires time screen, adding nothing to MvpPresenter.
 */
package com.mw.mars.marswallet.screens.expires_time;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ExpiresTimePresenter extends MvpPresenter<ExpiresTimeView> { }
