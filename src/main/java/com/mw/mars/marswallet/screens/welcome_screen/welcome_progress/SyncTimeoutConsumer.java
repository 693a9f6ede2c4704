/*
 * Timer consumer for the sync timeout. It first logs the node status from AppManager and the
 * presenter's sync-progress-updated value. Then, unless the wallet is already shown, it pushes a
 * final progress update to the view and shows the wallet. Once the wallet is shown, later ticks
 * only log.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.OnSyncProgressData;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class SyncTimeoutConsumer<T> implements Consumer<Long> {
    final WelcomeProgressPresenter presenter;

    @Override
    public final void accept(Long time) {
        LogUtils.Logger Logger = LogUtils.Logger;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("welcome, 是否超时：nodeStatus=");
        stringBuilder.append(AppManager.INSTANCE.getNodeStatus());
        stringBuilder.append(", syncProgressUpdated=");
        stringBuilder.append(WelcomeProgressPresenter.getSyncProgressUpdated(presenter));
        Logger.log(stringBuilder.toString());
        // This guard keeps a late timeout from showing the wallet a second time after a node event
        // has already shown it.
        if (!WelcomeProgressPresenter.isWalletShown(presenter)) {
            LogUtils.Logger.log("welcome, 超时进入钱包，本地节点继续后台同步");
            WelcomeProgressView view = presenter.getView();
            OnSyncProgressData onSyncProgressData = new OnSyncProgressData(1, 1, -1);
            WelcomeMode mode = WelcomeProgressPresenter.getArgs(presenter).getMode();
            // Mask 4 marks updateProgress as omitted, so its default applies and the false passed
            // beside it has no effect.
            int i = 4;
            WelcomeProgressViewDefaultImpls.showSyncProgress(view, onSyncProgressData, mode, false, i, null);
            WelcomeProgressPresenter.showWallet(presenter);
        }
    }

    SyncTimeoutConsumer(WelcomeProgressPresenter presenter) {
        this.presenter = presenter;
    }
}
