/*
 * RxJava consumer for the failed-node-start event of WelcomeProgressPresenter. It logs the event
 * and sets the presenter's node-running flag to true. Then, in OPEN or CREATE mode, it shows the
 * wallet anyway. In any other mode it reports a failed restore on the view.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.helpers.WelcomeMode;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class FailedNodeStartConsumer<T> implements Consumer<Object> {
    final WelcomeProgressPresenter presenter;

    @Override
    public final void accept(Object noObject) {
        String str = "welcome, getFailedNodeStart 回调，" ;
        LogUtils.Logger.log(str+noObject);
        WelcomeProgressPresenter.setNodeRunning(this.presenter, true);
        if (WelcomeProgressPresenter.getArgs(presenter).getMode() == WelcomeMode.OPEN || WelcomeProgressPresenter.getArgs(presenter).getMode() == WelcomeMode.CREATE) {
            WelcomeProgressPresenter.showWallet(presenter);
        } else {
            presenter.getView().showRestoreFailed();
        }
    }

    FailedNodeStartConsumer(WelcomeProgressPresenter presenter) {
        this.presenter = presenter;
    }
}
