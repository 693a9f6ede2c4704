/*
 * View contract for the add-coin screen, adding nothing to MvpView.
 */
package com.mw.mars.marswallet.screens.add_coin;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface AddCoinView extends MvpView {
}
