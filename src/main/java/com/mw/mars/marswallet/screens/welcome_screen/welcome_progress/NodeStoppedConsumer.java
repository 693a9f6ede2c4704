/*
 * Handles the node-stopped event for WelcomeProgressPresenter. In OPEN or CREATE mode, or when the
 * presenter keeps its session, it only shows the wallet. Otherwise it stops the timeouts and
 * restores the wallet from the arguments' name and word list. On STATUS_OK it navigates to the
 * screen for the current mode; on any other result it reports a failed restore.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.helpers.Status;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

import kotlin.collections.ArraysKt;

final class  NodeStoppedConsumer<T> implements Consumer<Object> {
    final WelcomeProgressPresenter presenter;

    @Override
    public final void accept(Object noObject) {
        String str = "WelcomeProgressPresenter, getNodeStopped回调，" ;
        LogUtils.Logger.log(str+noObject);
        if (WelcomeProgressPresenter.getArgs(presenter).getMode() == WelcomeMode.OPEN || WelcomeProgressPresenter.getArgs(presenter).getMode() == WelcomeMode.CREATE) {
            LogUtils.Logger.log("WelcomeProgressPresenter, ignore nodeStopped in OPEN/CREATE");
            WelcomeProgressPresenter.showWallet(presenter);
        } else if (WelcomeProgressPresenter.isKeepSession(presenter)) {
            LogUtils.Logger.log("WelcomeProgressPresenter, getNodeStopped keep session, showWallet");
            WelcomeProgressPresenter.showWallet(presenter);
        } else {
            WelcomeProgressPresenter.stopTimeouts(presenter);
            Status status = Status.STATUS_OK;
            WelcomeProgressRepository repository = presenter.getRepository();
            String walletName = WelcomeProgressPresenter.getArgs(presenter).getWalletName();
            String[] wordList = WelcomeProgressPresenter.getArgs(presenter).getWordList();
            String words;
            // With separator and postfix both ";", an empty prefix and no limit (-1), the words
            // {a, b, c} become "a;b;c;", and the "..." truncation text is never used. A null list
            // passes null as the words.
            if (wordList != null) {
                // words separated by ";", with a trailing ";"
                words = ArraysKt.joinToString(wordList, ";", "", ";", -1, "...", null);
            } else {
                words = null;
            }
            Status restoreStatus = repository.restoreWallet(walletName, words);
            // Enum identity check: only STATUS_OK counts as success, and any other status, null
            // included, shows the failure.
            if (status == restoreStatus) {
                presenter.getView().navigateToWelcomeMode(WelcomeProgressPresenter.getArgs(presenter).getMode());
            } else {
                presenter.getView().showRestoreFailed();
            }
        }
    }

    NodeStoppedConsumer(WelcomeProgressPresenter presenter) {
        this.presenter = presenter;
    }
}
