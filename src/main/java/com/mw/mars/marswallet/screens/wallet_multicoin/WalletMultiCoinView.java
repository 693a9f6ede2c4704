/*
 * Lists everything the multicoin wallet screen can be told to show: balance, assets, miner
 * statuses and statistics, online, privacy and auth states, sync completion, errors and loading.
 * Presenter-side observers and consumers call these methods with values taken from AppManager and
 * wallet callbacks.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo;
import com.mw.mars.marswallet.core.entities.WalletAsset;
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO;

import java.math.BigInteger;
import java.util.List;

public interface WalletMultiCoinView extends MvpView {

    void showMinerStatuses(List<MinerStatusDTO> list);

    void showMinerStatistics(MinerStatisticInfo minerStatisticInfo);

    void onSyncFinished();

    void showItems(List<WalletMultiCoinItem> list);

    void showOnlineStatus(boolean z);

    void showPrivacyMode(boolean z);

    void showEmptyState();

    void showBalance(BigInteger bigInteger);

    void showAssets(List<WalletAsset> list);

    void showAsset(WalletAsset walletAsset);

    void showAuthEnabled(boolean z);

    void showError();

    void stopRefreshing();

    void showTitle(String str);

    void hideLoading();

    void showStatusIcons(int i, Integer[] numArr);
}
