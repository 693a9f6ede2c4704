/*
 * Pushes each received miner status list into the MainWalletViewModel's minerStatuses LiveData,
 * posting the same list object it was given.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import androidx.lifecycle.MutableLiveData;

import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO;
import com.mw.mars.marswallet.core.utils.LogUtils;
import com.mw.mars.marswallet.screens.wallet_multicoin.viewmodel.MainWalletViewModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class MinerStatusListConsumer<T> implements Consumer<ArrayList<MinerStatusDTO>> {
    final MainWalletPresenter presenter;

    @Override
    public final void accept(ArrayList<MinerStatusDTO> arrayList) {
        MutableLiveData postValue;
        LogUtils.Logger.log("接收到更新矿工列表回调");
        MainWalletViewModel viewModel = this.presenter.getViewModel();
        // A missing view model or null LiveData drops the update. postValue accepts calls from any
        // thread, and observers get the value later on the main thread.
        if (viewModel != null && (postValue = viewModel.getMinerStatuses()) != null) {
            postValue.postValue(arrayList);
        }
    }

    MinerStatusListConsumer(MainWalletPresenter mainWalletPresenter) {
        this.presenter = mainWalletPresenter;
    }
}
