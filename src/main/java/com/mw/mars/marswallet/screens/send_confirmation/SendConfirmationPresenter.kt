package com.mw.mars.marswallet.screens.send_confirmation

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.orhanobut.hawk.Hawk
import java.math.BigInteger

class SendConfirmationPresenter(view: SendConfirmationView,
                                repository: SendConfirmationRepository2,
                                val state: SendConfirmationState) : BasePresenter<SendConfirmationView, SendConfirmationRepository2>(view, repository), SendConfirmationContract {
  override fun onViewCreated() {
    super.onViewCreated()
    // The fee row is shown only when the asset is MARS.
    view.setMarsFeeVisible(view.assetId == ASSET.MARS.value)
    // Copy the view's inputs into state first, so later refreshes read state rather than the view.
    state.assetId = view.assetName
    state.memo = view.memo
    state.amount = view.amount
    state.recipientAddress = view.recipientAddress
    state.amountText = view.assetId
    state.fee = view.fee
    view.showTransactionSummary(state.assetId, state.memo, convertToMars(state.amount), state.fee)
  }

  /**
   * With no selected address, show details and asset id; once one is selected, show details with
   * the summary panel.
   */
  private fun showSendDetails() = if (state.selectedAddress == null) {
    view.showDetails(state.memo, state.assetId, state.recipientAddress, state.amount, state.amountText, state.fee)
    view.showAssetId(state.assetId)
  } else {
    showSummary()
  }

  private fun showSummary() {
    view.showDetails(state.memo, state.assetId, state.recipientAddress, state.amount, state.amountText, state.fee)
    view.showSummaryPanel()
  }

  override fun refreshView() {
    showSendDetails()
  }

  override fun onSendConfirmed() {
    // Clear the stored failure flag before checking registration.
    Hawk.put("FAILED_TO_REGISTER_TRANSACTION", false)
    if (repository.isTransactionRegistered()) {
      view.showTransactionRegistered()
    } else {
      showSendDetails()
    }
  }

  override fun initSubscriptions() {
    repository.observeAddresses()
        .compose(applyTransformer())
        .subscribe(AddressesConsumer(this))

    // Only MARS adds the fee to the checked amount: amount 100 with fee 2 checks 102, while other
    // assets check 100.
    val amount = state.amount.add(if (view.assetId == ASSET.MARS.value) state.fee else BigInteger.ZERO)

    repository.fetchBalance(view.assetId, amount)
        .compose(applyTransformer())
        .subscribe(BalanceConsumer(this, amount))
  }
}
