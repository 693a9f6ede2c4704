/*
 * Runnable bound to one WelcomeOpenPresenter; each run asks that presenter's current view to hide
 * its loading dialog.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open;

final class HideLoadingTask implements Runnable {
    final WelcomeOpenPresenter presenter;

    @Override
    public final void run() {
        this.presenter.getView().hideLoadingDialog();
    }

    HideLoadingTask(WelcomeOpenPresenter presenter) {
        this.presenter = presenter;
    }
}
