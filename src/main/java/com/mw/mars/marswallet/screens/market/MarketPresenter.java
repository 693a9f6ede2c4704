/*
 * Presenter contract for the market screen, bound to MarketView, declaring no members.
 */
package com.mw.mars.marswallet.screens.market;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface MarketPresenter extends MvpPresenter<MarketView> {

}
