/*
 * View contract for the send screen: the presenter reads recipient, amount and key from it and
 * switches its mode. It also pushes balance, hints, warnings, errors, status, address suggestions,
 * an amount, a transaction summary, a coin icon and a wallet chooser. showConfirm hands over a
 * TextInputFilter for the confirmation step.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.dallelin.common.text.filter.TextInputFilter;
import com.mw.mars.marswallet.core.ui.coin.CoinIcon;

import java.util.List;

public interface SendView extends MvpView {

    String getRecipient();

    void setMode(OtherWalletSendMode type);

    void showConfirm(TextInputFilter filter);

    void showSuggestions(List<String> addresses, String message);

    void showWarning(String message);

    void clearForm();

    void showBalance(String mark, String balance);

    String getAmount();

    void showHint(String hint);

    void showError(String error);

    void showStatus(String status);

    void setLoading(boolean isLoading);

    void showAmount(String token, String descriptor);

    void showTransaction(String token, String descriptor, String amount, String gasLimit);

    void showAddress(String address);

    void close();

    String getKey();

    void showCoinIcon(CoinIcon icon);

    void showWalletSelector(List<String> wallets, String selected);
}
