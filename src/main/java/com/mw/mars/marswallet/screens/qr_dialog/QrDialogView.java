/*
 * View contract that shows a QR for a WalletAddress and BigInteger gas limit, shows an image File,
 * and returns its amount and address.
 */
package com.mw.mars.marswallet.screens.qr_dialog;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;

import java.io.File;
import java.math.BigInteger;

public interface QrDialogView extends MvpView {

  void showQr(WalletAddress address, BigInteger gasLimit);

  void showImage(File file);

  BigInteger getAmount();

  WalletAddress getAddress();
}
