/*
 * Handles the node-thread-finished event. It logs the event, clears the node-running flag and
 * stops the timeouts. If the presenter requires logout, the view logs out and nothing is restored.
 * Otherwise it restores the wallet from the arguments' name and word list, then navigates to the
 * current mode's screen on STATUS_OK or reports a failed restore.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.helpers.Status;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

import kotlin.collections.ArraysKt;

final class NodeThreadFinishedConsumer<T> implements Consumer<Object> {
    final WelcomeProgressPresenter presenter;

    @Override
    public final void accept(Object noObject) {

        String str =  "welcome, getNodeThreadFinished 回调，" ;
        LogUtils.Logger.log(str+noObject);
        WelcomeProgressPresenter.setNodeRunning(presenter, false);
        WelcomeProgressPresenter.stopTimeouts(presenter);
        if (WelcomeProgressPresenter.isLogoutRequired(presenter)) {
            presenter.getView().logOut();
        } else {
            Status status = Status.STATUS_OK;
            WelcomeProgressRepository repository = presenter.getRepository();
            String walletName = WelcomeProgressPresenter.getArgs(presenter).getWalletName();
            String[] words= WelcomeProgressPresenter.getArgs(presenter).getWordList();

            String joinedWords = null;
            // Joined as in the node-stopped handler, so {a, b} becomes "a;b;". A missing list
            // leaves joinedWords null.
            if(words!=null)
             joinedWords = ArraysKt.joinToString(words, ";", "", ";", -1, "...", null);
                    Status restoreStatus = repository.restoreWallet(walletName,joinedWords);

            if (status == restoreStatus) {
                presenter.getView().navigateToWelcomeMode(WelcomeProgressPresenter.getArgs(presenter).getMode());
            } else {
                presenter.getView().showRestoreFailed();
            }
        }
    }

    NodeThreadFinishedConsumer(WelcomeProgressPresenter presenter) {
        this.presenter = presenter;
    }
}
