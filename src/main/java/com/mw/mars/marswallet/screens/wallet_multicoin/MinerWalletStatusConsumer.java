/*
 * On each timer tick, logs and asks the current wallet for its miner-wallet status; the tick value
 * is ignored.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.Wallet;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

final class MinerWalletStatusConsumer<T> implements Consumer<Long> {
    public static final MinerWalletStatusConsumer instance = new MinerWalletStatusConsumer<>();

    @Override
    public final void accept(Long l) {
        LogUtils.Logger.log("MainWallet, 查询矿工钱包状态");
        Wallet wallet = AppManager.INSTANCE.getWallet();
        // When no wallet is loaded, the tick does nothing beyond the log.
        if (wallet != null) {
            wallet.getIsMinerWallet();
        }
    }
}
