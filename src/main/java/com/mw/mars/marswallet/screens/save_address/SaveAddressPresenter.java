package com.mw.mars.marswallet.screens.save_address;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Declares nothing beyond MvpPresenter; it binds the presenter to SaveAddressView.
 */
public interface SaveAddressPresenter extends MvpPresenter<SaveAddressView> {
}
