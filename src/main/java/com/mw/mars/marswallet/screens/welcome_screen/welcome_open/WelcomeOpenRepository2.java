/*
 * Repository contract for the open screen; reports whether a wallet is already stored.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface WelcomeOpenRepository2 extends MvpRepository{
    public boolean hasStoredWallet();

}
