/*
 * View contract for the open-wallet screen. It covers navigation to create, restore or the opened
 * wallet; reading the mode, wallet name and biometric setting; opening with a password; and
 * showing loading, error and restore dialogs.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.helpers.WelcomeOpenMode;

public interface WelcomeOpenView extends MvpView{
    public void setBackArrowVisible(boolean visible) ;
    public void navigateToCreate() ;
    public void navigateToRestore() ;
    public void navigateToOpenWallet() ;
    public WelcomeOpenMode getMode() ;
    public boolean isBiometricEnabled() ;
    public void openWallet(String password) ;
    public void showLoadingDialog() ;
    public void hideLoadingDialog() ;
    public String getWalletName() ;
    public void showError() ;
    public void showRestoreDialog() ;
    public void showLoading() ;
}
