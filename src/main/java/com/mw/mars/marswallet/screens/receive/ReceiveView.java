/*
 * View contract for the receive screen. Callers push an address, amount, countdown, label,
 * contacts, and loading, share or error states into it. They read back the amount, note, memo,
 * address and gas limit, and register two no-argument listeners for amount and contact changes.
 */
package com.mw.mars.marswallet.screens.receive;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.WalletAddress;
import com.mw.mars.marswallet.core.helpers.Tag;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import kotlin.jvm.functions.Function0;

public interface ReceiveView extends MvpView {

  void showCountdown(long time);

  void showAddress(WalletAddress address, BigInteger amount, boolean showAddress);

  void showAmount(BigDecimal currency);

  void showContacts(List<Tag> contacts);

  /**
   * Function0<Unit> is Kotlin's no-argument callback type, so the listener receives no value.
   */
  void setOnAmountSet(Function0<kotlin.Unit> listener);

  void updateAddressState(boolean enabled, WalletAddress address);

  void showRecentContacts(List<Tag> contacts);

  void setOnContactSelected(Function0<kotlin.Unit> listener);

  void showLabel(String label);

  void setShareEnabled(boolean enabled);

  BigDecimal getAmount();

  void shareAddress(WalletAddress address);

  void setLoading(boolean isLoading);

  void copyAddress();

  String getNote();

  void showSharing();

  WalletAddress getAddress();

  void showError(String message);

  String getMemo();

  BigInteger getGasLimit();

  void close();

  void init();
}
