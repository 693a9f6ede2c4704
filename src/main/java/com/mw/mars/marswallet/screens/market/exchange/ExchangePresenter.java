/*
 * Presenter contract for the exchange screen, bound to ExchangeView, declaring no members.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ExchangePresenter extends MvpPresenter<ExchangeView> {

}
