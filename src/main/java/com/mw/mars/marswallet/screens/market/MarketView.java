/*
 * View contract for the market screen, declaring nothing beyond MvpView.
 */
package com.mw.mars.marswallet.screens.market;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface MarketView  extends MvpView {

}
