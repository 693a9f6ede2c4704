/*
 * Wallet-facing operations a screen can request: fetch or open and close the wallet, query
 * initialization and settings, toggle privacy mode, and observe node-status changes through a
 * subject.
 */
package com.mw.mars.marswallet.base_screen;

import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.helpers.NodeStatus;
import com.mw.mars.marswallet.core.helpers.Status;

import io.reactivex.subjects.Subject;

public interface MvpRepository {

    Wallet getWallet();

    Subject<NodeStatus> getNodeStatusChanged();

    Status openWallet(String password);

    boolean isWalletInitialized();

    boolean isPrivacyModeEnabled();

    boolean isLockScreenEnabled();

    void setPrivacyModeEnabled(boolean value);

    void closeWallet();
}
