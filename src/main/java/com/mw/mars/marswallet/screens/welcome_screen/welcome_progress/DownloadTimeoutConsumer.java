/*
 * Acts as a fallback on an RxJava stream of Long ticks. When a tick arrives while the presenter is
 * neither finished nor already in the wallet, it logs and pushes a fixed OnSyncProgressData(1, 1,
 * -1) update to the view. It then enters the wallet by mnemonic, passing along the
 * progressReceived flag that SyncProgressObserver sets.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.entities.OnSyncProgressData;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class DownloadTimeoutConsumer<T> implements Consumer<Long> {
    final WelcomeProgressPresenter presenter;

    @Override
    public final void accept(Long tick) {
        // The tick value is ignored; both checks must pass, so a tick after finishing or after
        // entering the wallet does nothing.
        if (!this.presenter.isFinished() && !WelcomeProgressPresenter.hasEnteredWallet(this.presenter)) {
            LogUtils.log("welcome, \u4e0b\u8f7d recovery.bin \u8d85\u65f6\uff0c\u6309\u52a9\u8bb0\u8bcd\u8fdb\u5165\u94b1\u5305");
            // mask 4 selects the default value of updateProgress
            WelcomeProgressViewDefaultImpls.showSyncProgress(presenter.getView(), new OnSyncProgressData(1, 1, -1),
                    WelcomeProgressPresenter.getArgs(this.presenter).getMode(), WelcomeProgressPresenter.getProgressState(this.presenter).isProgressReceived(), 4, null);
            WelcomeProgressPresenter.enterWalletByMnemonic(this.presenter);
        }
    }

    DownloadTimeoutConsumer(WelcomeProgressPresenter welcomeProgressPresenter) {
        this.presenter = welcomeProgressPresenter;
    }
}
