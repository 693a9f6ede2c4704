/*
 * Presenter contract for the coin type screen, adding nothing to MvpPresenter.
 */
package com.mw.mars.marswallet.screens.coin_type;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface CoinTypePresenter extends MvpPresenter<CoinTypeView> { }
