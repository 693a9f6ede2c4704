/*
 * Timer consumer for the import timeout. If the wallet is not yet shown, it pushes a final
 * progress update to the view and shows the wallet. If the wallet is already shown, the tick is
 * ignored, so the wallet is never shown twice from here.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.entities.OnSyncProgressData;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class ImportTimeoutConsumer<T> implements Consumer<Long> {
    final WelcomeProgressPresenter presenter;

    @Override
    public final void accept(Long time) {
        if (!WelcomeProgressPresenter.isWalletShown(presenter)) {
            LogUtils.Logger.log("welcome, 导入超时，直接进入钱包");
            WelcomeProgressView view = this.presenter.getView();
            OnSyncProgressData onSyncProgressData = new OnSyncProgressData(1, 1, -1);
            WelcomeMode mode = WelcomeProgressPresenter.getArgs(this.presenter).getMode();
            // Mask 4 (bit 2) marks the third argument, updateProgress, as omitted, so
            // showSyncProgress uses its default and the false passed here is not used.
            int i = 4;
            WelcomeProgressViewDefaultImpls.showSyncProgress(view, onSyncProgressData, mode, false, i, null);
            WelcomeProgressPresenter.showWallet(presenter);
        }
    }

    ImportTimeoutConsumer(WelcomeProgressPresenter presenter) {
        this.presenter = presenter;
    }
}
