/*
 * Presenter contract for the create-password screen, with no members beyond MvpPresenter.
 */
package com.mw.mars.marswallet.screens.create_password;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface CreatePasswordPresenter extends MvpPresenter<CreatePasswordView> {

}
