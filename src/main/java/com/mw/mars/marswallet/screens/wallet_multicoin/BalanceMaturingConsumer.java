/*
 * Receives a pair of balance and maturing amount, logs both and shows only the first on the
 * presenter's view.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import java.math.BigInteger;

import com.mw.mars.marswallet.core.utils.LogUtils;
import io.reactivex.functions.Consumer;
import kotlin.Pair;

final class BalanceMaturingConsumer<T> implements Consumer<Pair<? extends BigInteger, ? extends BigInteger>> {
    final WalletMultiCoinPresenter presenter;

    @Override
    public final void accept(Pair<? extends BigInteger, ? extends BigInteger> pair) {
        LogUtils.Logger.log("assets, subOnStatusChanged回调，更新余额：" + ((BigInteger) pair.getFirst()) + " maturing=" + ((BigInteger) pair.getSecond()));
        // pair.getFirst() is the value the log labels as the balance; the maturing amount is never
        // displayed.
        this.presenter.getView().showBalance(pair.getFirst());
    }

    BalanceMaturingConsumer(WalletMultiCoinPresenter walletMultiCoinPresenter) {
        this.presenter = walletMultiCoinPresenter;
    }
}
