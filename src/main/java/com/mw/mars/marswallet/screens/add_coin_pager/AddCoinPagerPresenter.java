/*
 * Presenter contract for the add-coin pager page, typed to AddCoinPagerView.
 */
package com.mw.mars.marswallet.screens.add_coin_pager;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddCoinPagerPresenter extends MvpPresenter<AddCoinPagerView> {
}
