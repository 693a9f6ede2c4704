/*
 * Presenter contract for the add-contact screen, typed to AddContactView, adding nothing.
 */
package com.mw.mars.marswallet.screens.add_contact;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface AddContactPresenter extends MvpPresenter<AddContactView> {
}
