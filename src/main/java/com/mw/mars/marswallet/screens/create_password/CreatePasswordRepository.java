/*
 * Repository contract for creating a password: validate a password, store it, and create a wallet
 * from a password, a mnemonic and a WelcomeMode, reporting a Status.
 */
package com.mw.mars.marswallet.screens.create_password;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.helpers.Status;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;

public interface CreatePasswordRepository extends MvpRepository {

    boolean isPasswordValid(String password);

    Status createWallet(String password, String mnemonic, WelcomeMode welcomeMode);

    void storePassword(String password);
}
