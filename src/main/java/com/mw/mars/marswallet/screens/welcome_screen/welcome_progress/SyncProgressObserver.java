/*
 * On every progress emission, sets the presenter's progressReceived flag and then asks the view
 * for the retry dialog; the emitted data is never read.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.entities.OnSyncProgressData;

final class SyncProgressObserver<T> implements Observer<OnSyncProgressData> {
    final WelcomeProgressPresenter presenter;

    @Override
    public final void onChanged(OnSyncProgressData data) {
        // Set before the dialog call, so DownloadTimeoutConsumer sees true once any emission has
        // arrived.
        WelcomeProgressPresenter.getProgressState(presenter).setProgressReceived(true);
        presenter.getView().showRetryDialog();
    }

    SyncProgressObserver(WelcomeProgressPresenter welcomeProgressPresenter) {
        this.presenter = welcomeProgressPresenter;
    }
}
