/*
 * Answers the old-password check by asking the wallet from getWallet to verify the password.
 */
package com.mw.mars.marswallet.screens.check_old_pass;

import com.mw.mars.marswallet.base_screen.BaseRepository;
import com.mw.mars.marswallet.core.entities.Wallet;

public final class CheckOldPassRepositoryImpl extends BaseRepository implements CheckOldPassRepository {
    @Override // com.mw.mars.marswallet.screens.check_old_pass.CheckOldPassRepository
    public boolean checkPassword(String password) {
        Wallet wi = getWallet();
        // Evaluated left to right, so a null wallet or a null password returns false before
        // checkWalletPassword is called.
        return wi != null && password != null && wi.checkWalletPassword(password);
    }
}
