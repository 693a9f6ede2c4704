package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.entities.OnSyncProgressData;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class ImportTimeoutConsumer<T> implements Consumer<Long> {
    /**
     * The presenter is reached through the owner field of this enclosing callback.
     */
    final WelcomeProgressPresenter$onViewCreated$1 presenter;

    @Override
    public final void accept(Long time) {
        // Like the sync timeout, this opens the wallet only if it is not already shown.
        if (!WelcomeProgressPresenter.isWalletShown(presenter.owner)) {
            LogUtils.Logger.log("welcome, 导入超时，直接进入钱包");
            WelcomeProgressView view = (WelcomeProgressView) this.presenter.owner.getView();
            OnSyncProgressData onSyncProgressData = new OnSyncProgressData(1, 1, 0, 4, null);
            WelcomeMode mode = WelcomeProgressPresenter.getArgs(this.presenter.owner).getMode();
            // Mask 4 leaves updateProgress at its default, ignoring the false passed.
            int i = 4;
            WelcomeProgressViewDefaultImpls.showSyncProgress(view, onSyncProgressData, mode, false, i, null);
            WelcomeProgressPresenter.showWallet(presenter.owner);
        }
    }

    ImportTimeoutConsumer(WelcomeProgressPresenter$onViewCreated$1 presenter) {
        this.presenter = presenter;
    }
}
