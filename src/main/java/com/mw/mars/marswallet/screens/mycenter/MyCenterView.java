/*
 * View contract for the personal center screen, declaring nothing beyond MvpView.
 */
package com.mw.mars.marswallet.screens.mycenter;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface MyCenterView  extends MvpView {
}
