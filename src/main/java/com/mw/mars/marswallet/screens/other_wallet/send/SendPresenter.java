/*
 * Presenter contract for the send screen: it takes fee settings, address and amount edits, scanned
 * text, and wallet and type choices, and it drives the scanner, confirmation, gas info and the
 * final send.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

import java.math.BigDecimal;
import java.math.BigInteger;

public interface SendPresenter extends MvpPresenter<SendView> {
    void setFee(BigDecimal gasPrice, BigInteger gasLimit);

    void onAddressChanged(String address);

    void onAmountChanged(String amount);

    void onScanRequested();

    void handleScannedText(String text);

    void onSelectWallet();

    void send();

    void showConfirm();

    void showGasInfo();

    void onTypeSelected(String type);
}
