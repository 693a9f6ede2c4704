/*
 * Backs the repository with PreferencesManager keys.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.base_screen.BaseRepository;
import com.mw.mars.marswallet.core.helpers.PreferencesManager;

public final class WalletMultiCoinRepositoryImpl extends BaseRepository implements WalletMultiCoinRepository {
    @Override
    public boolean shouldConfirmPrivacyMode() {
        // Defaults to true, so confirmation is asked for until the key is stored as false.
        return PreferencesManager.INSTANCE.getBoolean("KEY_PRIVACY_MODE_NEED_CONFIRM", true);
    }

    @Override
    public void clearUnfinishedRestore() {
        PreferencesManager preferencesManager = PreferencesManager.INSTANCE;
        // Writes only when the flag is set, so a missing or false key leaves storage untouched.
        if (PreferencesManager.INSTANCE.getBoolean("KEY_UNFINISHED_RESTORE", false)) {
            PreferencesManager.INSTANCE.putBoolean("KEY_UNFINISHED_RESTORE", false);
        }
    }
}
