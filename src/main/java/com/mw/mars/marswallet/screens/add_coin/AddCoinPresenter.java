/*
 * Presenter contract for the add-coin screen, typed to AddCoinView, adding nothing.
 */
package com.mw.mars.marswallet.screens.add_coin;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddCoinPresenter extends MvpPresenter<AddCoinView> {
}
