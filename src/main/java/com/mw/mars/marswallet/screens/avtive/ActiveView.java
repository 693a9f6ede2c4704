/*
 * View contract for the active screen: it renders item and coin lists, a single coin, empty, error
 * and progress states, and exposes the coin adapter config and wallet navigation.
 */
package com.mw.mars.marswallet.screens.avtive;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.ActiveCoin;

import java.util.List;

public interface ActiveView extends MvpView {

    void showItems(List<ActiveItem> items);

    RecyclerConfig<ActiveCoin> getCoinsAdapter();

    void showCoins(List<ActiveCoin> coins);

    void showCoin(ActiveCoin coin);

    void showError();

    void showEmpty();

    void hideProgress();

    void navigateOtherWallet(ActiveCoin coin);

    void navigateOtherWalletReceive();

    void navigateOtherWalletSend();

    void navigateOtherWalletExport();
}
