/*
 * Presenter contract for the add-address screen, bound to AddAddressView.
 */
package com.mw.mars.marswallet.screens.addresses_add;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddAddressPresenter
    extends MvpPresenter<AddAddressView>
{

}
