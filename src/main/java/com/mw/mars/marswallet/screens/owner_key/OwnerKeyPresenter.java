/*
 * Presenter contract for the owner key screen; declares nothing beyond MvpPresenter.
 */
package com.mw.mars.marswallet.screens.owner_key;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface OwnerKeyPresenter extends MvpPresenter<OwnerKeyView> {
}
