/*
 * Operations the other-wallet presenter uses to render transaction lists, token-transfer lists, a
 * single token transfer with its status, transfer results, messages, errors and a loading flag, to
 * close the screen, and to read a key string.
 */
package com.mw.mars.marswallet.screens.other_wallet;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx;
import com.mw.mars.marswallet.core.other_wallet.eth.net.Transaction;

import java.util.List;

public interface OtherWalletView extends MvpView {

    void showTransferResult(String status, String message);

    void showTransactions(List<Transaction> transactions);

    void showTokenTxs(List<TokenTx> tokenTxList);

    void showTokenTx(TokenTx tokenTx, String status);

    void showMessage(String message);

    void setLoading(boolean isLoading);

    void showError(String error);

    void close();

    String getKey();
}
