package com.mw.mars.marswallet.screens.welcome_screen.welcome_create;

import com.dallelin.common.drawable.Language;
import com.mw.mars.marswallet.base_screen.MvpRepository;

/**
 * The wallet stored on this device, as the create-or-restore screen sees it, and the language in use.
 */
public interface WelcomeRepository extends MvpRepository {
    boolean isWalletCreated();

    /**
     * Removes the stored wallet, so a new one can take its place.
     */
    void clearWallet();

    Language getCurrentLanguage();
}
