/*
 * Repository contract offering a yes-or-no check of a password string.
 */
package com.mw.mars.marswallet.screens.double_authorization;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface DoubleAuthorizationRepository2 extends MvpRepository {
    boolean checkPassword(String str);
}
