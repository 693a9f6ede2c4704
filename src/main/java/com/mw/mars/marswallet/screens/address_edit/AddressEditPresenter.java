/*
 * Presenter contract for the address-edit screen, typed to AddressEditView.
 */
package com.mw.mars.marswallet.screens.address_edit;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddressEditPresenter extends MvpPresenter<AddressEditView> {
}
