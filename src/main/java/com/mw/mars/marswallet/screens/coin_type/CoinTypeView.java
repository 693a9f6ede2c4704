/*
 * View contract for the coin type screen: shows a list of wallet assets or an error text.
 */
package com.mw.mars.marswallet.screens.coin_type;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO;

import java.util.List;

public interface CoinTypeView extends MvpView {

    void showAssets(List<WalletAssetDTO> assets);

    void showCoinTypeError(String error);
}
