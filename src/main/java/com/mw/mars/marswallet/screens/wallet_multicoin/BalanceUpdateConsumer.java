/*
 * Forwards each balance update into the MainWalletViewModel's UTXO amount LiveData, so observers
 * of that LiveData see it; the view is not called directly.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import androidx.lifecycle.MutableLiveData;

import com.mw.mars.marswallet.core.utils.LogUtils;
import com.mw.mars.marswallet.screens.wallet_multicoin.viewmodel.MainWalletViewModel;

import io.reactivex.functions.Consumer;

import java.math.BigInteger;

final class BalanceUpdateConsumer<T> implements Consumer<BigInteger> {
    final MainWalletPresenter presenter;

    @Override
    public final void accept(BigInteger bigInteger) {
        MutableLiveData postValue;
        LogUtils.Logger.log("assets, subOnStatusChanged回调，更新余额：" + bigInteger);
        MainWalletViewModel viewModel = this.presenter.getViewModel();
        // The update is dropped silently when the presenter has no view model yet or the LiveData
        // is null. postValue lets this consumer run off the main thread.
        if (viewModel != null && (postValue = viewModel.getUtxoAmount()) != null) {
            postValue.postValue(bigInteger);
        }
    }

    BalanceUpdateConsumer(MainWalletPresenter mainWalletPresenter) {
        this.presenter = mainWalletPresenter;
    }
}
