/*
 * Repository for the multicoin screen's two stored preferences: privacy-mode confirmation and
 * unfinished-restore state.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface WalletMultiCoinRepository extends MvpRepository {
    boolean shouldConfirmPrivacyMode();

    void clearUnfinishedRestore();
}
