/*
 * View contract for the expires time screen, adding nothing to MvpView.
 */
package com.mw.mars.marswallet.screens.expires_time;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface ExpiresTimeView extends MvpView { }
