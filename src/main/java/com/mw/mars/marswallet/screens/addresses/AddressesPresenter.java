/*
 * Presenter contract for the addresses screen, bound to AddressesView.
 */
package com.mw.mars.marswallet.screens.addresses;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddressesPresenter
    extends MvpPresenter<AddressesView>
{

}
