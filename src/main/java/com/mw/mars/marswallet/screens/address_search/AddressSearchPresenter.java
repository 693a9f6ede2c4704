/*
 * Presenter contract for the address search screen, bound to AddressSearchView.
 */
package com.mw.mars.marswallet.screens.address_search;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddressSearchPresenter
    extends MvpPresenter<AddressSearchView>
{

}
