/*
 * View contract for one add-coin pager page: it reports which adapter TYPE it shows and renders a
 * list of wallet assets.
 */
package com.mw.mars.marswallet.screens.add_coin_pager;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAsset;
import com.mw.mars.marswallet.screens.add_coin.AddCoinPagerAdapter;

import java.util.List;

public interface AddCoinPagerView extends MvpView {
    AddCoinPagerAdapter.TYPE getType();

    void showAssets(List<WalletAsset> assets);
}
