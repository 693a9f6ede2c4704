/*
 * Repository contract with a single yes-or-no check of a password string.
 */
package com.mw.mars.marswallet.screens.check_old_pass;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface CheckOldPassRepository extends MvpRepository {

    boolean checkPassword(String password);
}
