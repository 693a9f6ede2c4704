/*
 * Runnable that closes the send presenter's view when run; as a Runnable, the close can be posted
 * or delayed instead of called directly.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

final class SendCloseRunnable implements Runnable {

    final OtherWalletSendPresenter presenter;

    SendCloseRunnable(OtherWalletSendPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.getView().close();
    }
}
