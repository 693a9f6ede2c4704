/*
 * View contract for the fee screen: the presenter reads gas price and gas limit from it and writes
 * back a gas or fee estimate, or an error, with the shown gas price given in gwei.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee;

import com.mw.mars.marswallet.base_screen.MvpView;

import java.math.BigDecimal;
import java.math.BigInteger;

public interface FeeView extends MvpView {

    BigDecimal getGasPrice();

    BigInteger getGasLimit();

    void showFeeError(String error);

    void showGasEstimate(BigDecimal gasPriceInGwei, BigInteger gasLimit);

    void showFeeEstimate(BigDecimal gasPriceInGwei, BigInteger gasLimit);

}
