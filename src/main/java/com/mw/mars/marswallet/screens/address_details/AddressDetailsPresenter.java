/*
 * Presenter contract for the address-details screen, typed to AddressDetailsView.
 */
package com.mw.mars.marswallet.screens.address_details;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddressDetailsPresenter extends MvpPresenter<AddressDetailsView> {
}
