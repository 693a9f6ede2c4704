/*
 * Contract for a view that shows a TokenTx and messages, returns that transaction, and opens a URL
 * in a web view.
 */
package com.mw.mars.marswallet.screens.other_wallet.tx_detail;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx;

public interface TxDetailView extends MvpView {

  void showTx(TokenTx tx);

  void showMessage(String message);

  TokenTx getTx();

  void navigationWebView(String url);
}
