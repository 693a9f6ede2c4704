/*
 * Turns an authorization result into a stored flag and an on-screen state. The flag is saved under
 * KEY_IF_AUTH, and the view enables auth only when the flag holds and AppManager's rescanning flag
 * is also set.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.AuthResultDto;
import com.mw.mars.marswallet.core.helpers.PreferencesManager;
import com.mw.mars.marswallet.core.helpers.Status;

final class AuthResultObserver<T> implements Observer<AuthResultDto> {
    final WalletMultiCoinPresenter presenter;

    @Override
    public final void onChanged(AuthResultDto authResultDto) {
        boolean z;
        Integer status = authResultDto.getStatus();
        // A null status counts as not authorized, the same as any value other than STATUS_OK.
        if (status != null && status.intValue() == Status.STATUS_OK.getValue()) {
            z = true;
        } else {
            z = false;
        }
        PreferencesManager.INSTANCE.putBoolean("KEY_IF_AUTH", z);
        this.presenter.getView().showAuthEnabled(z && AppManager.INSTANCE.getRescanning());
    }

    AuthResultObserver(WalletMultiCoinPresenter walletMultiCoinPresenter) {
        this.presenter = walletMultiCoinPresenter;
    }
}
