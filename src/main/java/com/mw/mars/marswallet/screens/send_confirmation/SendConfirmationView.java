package com.mw.mars.marswallet.screens.send_confirmation;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * The send confirmation screen. Its getters name the arguments as the screen reads them: getAssetId the recipient,
 * getAssetSymbol the own address the send goes out from, getOutgoingAddress the comment, getTokenName the asset.
 */
public interface SendConfirmationView extends MvpView {

  String getAssetId();

  String getAssetSymbol();

  String getOutgoingAddress();

  String getTokenName();

  BigInteger getAmount();

  BigInteger getFee();

  void setTotalUtxoGroupVisible(boolean visible);

  void showTransactionDetails(String address, String outgoingAddress, BigDecimal amount, BigInteger fee);

  void showContactInfo(WalletAddress walletAddress, List<Tag> tags);

  void showUtxoAmounts(BigDecimal usedUtxo, BigDecimal changedUtxo);

  void showConfirmDialog();

  void handOverPendingSend(String outgoingAddress, String token, String destinationAsset, BigInteger amount, String assetID, BigInteger fee);

  /** After the send, to the screen that saves the recipient as a contact. */
  void navigateToAddress(String address);

  void popToWalletScreen();
}
