/*
 * View contract for the exchange screen, declaring nothing beyond MvpView.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface ExchangeView extends MvpView {

}
