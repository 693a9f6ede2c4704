/*
 * View contract for the progress screen driven by WelcomeProgressPresenter and its event
 * consumers. It supplies the mode, wallet name and word list. It shows node start, sync progress
 * and readiness, navigates by mode and closes. It also reports restore, connection, mnemonic and
 * file import errors.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.OnSyncProgressData;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;

public interface WelcomeProgressView extends MvpView {
    public void showNodeStarting() ;
    /**
     * The timeout consumers call this through its default-argument helper and leave updateProgress
     * to its default.
     */
    public void showSyncProgress(OnSyncProgressData onSyncProgressData, WelcomeMode mode, boolean updateProgress) ;
    public WelcomeMode getMode() ;
    public String[] getWordList() ;
    public String getWalletName() ;
    public void setNodeSyncEnabled(boolean enabled) ;
    public void setProgressVisible(boolean enabled) ;
    public void close() ;
    public void navigateToWelcomeMode(WelcomeMode mode) ;
    public void showRestoreFailed() ;
    public void showNodeConnectError() ;
    public void showWalletReady() ;
    public void showRetryDialog() ;
    public void showMnemonicError() ;
    public void showFileImportError() ;
    public void hideProgressDialog() ;
}
