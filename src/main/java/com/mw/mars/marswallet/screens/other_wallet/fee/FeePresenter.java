/*
 * Presenter contract for the fee screen, bound to FeeView with no extra methods.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface FeePresenter extends MvpPresenter<FeeView> {
}
