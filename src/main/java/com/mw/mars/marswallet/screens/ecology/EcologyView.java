/*
 * View contract for the ecology screen, adding nothing to MvpView.
 */
package com.mw.mars.marswallet.screens.ecology;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface EcologyView extends MvpView { }
