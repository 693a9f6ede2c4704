/*
 * Presenter contract for the change-address screen, bound to ChangeAddressView with no extra
 * methods.
 */
package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface ChangeAddressPresenter extends MvpPresenter<ChangeAddressView> {
}
