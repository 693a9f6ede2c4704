/*
 * Declares the transaction detail presenter, adding an explorer-click callback to MvpPresenter.
 */
package com.mw.mars.marswallet.screens.other_wallet.tx_detail;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface TxDetailPresenter extends MvpPresenter<TxDetailView> { 
    void onExplorerClick();
}
