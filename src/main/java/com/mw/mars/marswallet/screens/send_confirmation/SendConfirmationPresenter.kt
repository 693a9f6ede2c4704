/*
 * Drives the send-confirmation screen: onViewCreated copies the view's inputs into the shared
 * state, then initSubscriptions subscribes to wallet answers before asking for them. Confirming
 * shows a dialog or hands the pending send over, going to the address screen while no own address
 * matched the asset id and otherwise popping back to the wallet screen.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import java.math.BigInteger

class SendConfirmationPresenter(view: SendConfirmationView,
                                repository: ISendConfirmationRepository,
                                val state: SendConfirmationState) : BasePresenter<SendConfirmationView, ISendConfirmationRepository>(view, repository), SendConfirmationContract {
  override fun onViewCreated() {
    // The total UTXO group is visible only when the token is Mars.
    view.setTotalUtxoGroupVisible(view.tokenName == ASSET.MARS.value)
    state.assetId = view.assetId
    state.memo = view.assetSymbol
    state.amount = view.amount
    state.recipientAddress = view.outgoingAddress
    state.amountText = view.tokenName
    state.fee = view.fee
    view.showTransactionDetails(state.assetId, state.memo, state.amount.convertToMars(), state.fee)
    // The subscriptions (the change of this amount) start once the state holds the view's inputs.
    super.onViewCreated()
  }

  /**
   * Only AddressesConsumer sets selectedAddress, so it stays null until an address whose walletID
   * equals the asset id arrives.
   */
  private fun showSendDetails() = if (state.selectedAddress == null) {
    view.handOverPendingSend(state.memo, state.assetId, state.recipientAddress, state.amount, state.amountText, state.fee)
    view.navigateToAddress(state.assetId)
  } else {
    showSummary()
  }

  private fun showSummary() {
    view.handOverPendingSend(state.memo, state.assetId, state.recipientAddress, state.amount, state.amountText, state.fee)
    view.popToWalletScreen()
  }

  override fun refreshView() {
    showSendDetails()
  }

  override fun onSendConfirmed() {
    // The Hawk flag is reset on every confirmation, before either branch runs.
    Hawk.put("FAILED_TO_REGISTER_TRANSACTION", false)
    if (repository.isConfirmationEnabled()) {
      view.showConfirmDialog()
    } else {
      showSendDetails()
    }
  }

  override fun initSubscriptions() {
    // Each answer comes once through WalletListener, so its subject is subscribed before the wallet is asked.
    WalletListener.subOnAddresses
        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
        .subscribe(AddressesConsumer(this))
    repository.observeAddresses()

    // For Mars the fee is added: amount 100 and fee 5 ask for change on 105, while other tokens
    // ask on the bare amount.
    val amount = state.amount.add(if (view.tokenName == ASSET.MARS.value) state.fee else BigInteger.ZERO)

    WalletListener.subOnChangeCalculated
        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent())
        .subscribe(BalanceConsumer(this, amount))
    // BalanceConsumer adds the fee again to the reported amount for its first figure.
    repository.calcChange(view.tokenName, amount)
  }
}
