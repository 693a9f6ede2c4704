/*
 * Applies a miner-wallet info result first to global flags in AppManager and then to the view.
 * Three integer fields are each compared with an enum value and stored as flags: miner wallet into
 * dirty, miner auth into tokensLoaded, and withdraw permission into rescanning. The view then gets
 * its online status from dirty, and auth is enabled only when all three flags are set.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.GetMinerWalletInfoDto;
import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.helpers.HasMinerAuth;
import com.mw.mars.marswallet.core.helpers.IfCanWithDraw;
import com.mw.mars.marswallet.core.helpers.IsMinerWallet;
import com.mw.mars.marswallet.core.utils.LogUtils;

final class MinerWalletInfoObserver<T> implements Observer<GetMinerWalletInfoDto> {
    final WalletMultiCoinPresenter presenter;

    @Override
    public final void onChanged(GetMinerWalletInfoDto getMinerWalletInfoDto) {
        boolean z;
        AppManager appManager = AppManager.INSTANCE;
        boolean z2 = true;
        Integer minerWallet = getMinerWalletInfoDto.getValue();
        // A null field counts as false, here and for the other two flags.
        appManager.setDirty(minerWallet != null && minerWallet.intValue() == IsMinerWallet.MinerWallet.getValue());
        AppManager appManager2 = AppManager.INSTANCE;
        Integer status = getMinerWalletInfoDto.getStatus();
        appManager2.setTokensLoaded(status != null && status.intValue() == HasMinerAuth.HasAuth.getValue());
        AppManager appManager3 = AppManager.INSTANCE;
        Integer canWithDraw = getMinerWalletInfoDto.getCanWithdraw();
        if (canWithDraw != null && canWithDraw.intValue() == IfCanWithDraw.CanWithDraw.getValue()) {
            z = true;
        } else {
            z = false;
        }
        appManager3.setRescanning(z);
        // All three flags are set before these reads, so every later check sees this result's
        // values. A miner wallet also triggers a miner-status query on the presenter.
        if (AppManager.INSTANCE.getDirty()) {
            this.presenter.queryMinerStatus();
        }
        this.presenter.getView().showOnlineStatus(AppManager.INSTANCE.getDirty());
        WalletMultiCoinView view = this.presenter.getView();
        if (!AppManager.INSTANCE.getDirty() || !AppManager.INSTANCE.getTokensLoaded() || !AppManager.INSTANCE.getRescanning()) {
            z2 = false;
        }
        view.showAuthEnabled(z2);
        // A miner wallet that lacks auth asks the wallet for withdraw authentication; this call is
        // skipped when AppManager has no wallet.
        if (AppManager.INSTANCE.getDirty() && !AppManager.INSTANCE.getTokensLoaded()) {
            Wallet wallet = AppManager.INSTANCE.getWallet();
            if (wallet != null) {
                wallet.getWithdrawAuthentication("");
            }
            LogUtils.Logger.log("请求激活");
        }
    }

    MinerWalletInfoObserver(WalletMultiCoinPresenter walletMultiCoinPresenter) {
        this.presenter = walletMultiCoinPresenter;
    }
}
