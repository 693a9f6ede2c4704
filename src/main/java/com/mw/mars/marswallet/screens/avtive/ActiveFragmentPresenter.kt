/*
 * Builds the activity screen's rows and loads coin balances for it. init shows a fixed list of
 * three rows, an ETH wallet header, a coin list header and the nested coin recycler, and then
 * loads balances. Balances load again whenever the screen becomes visible or refresh is called.
 * The click handlers only forward to the view's navigation methods.
 */
package com.mw.mars.marswallet.screens.avtive

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.coin.CoinRegistry
import com.mw.mars.marswallet.core.coin.getBalance
import com.mw.mars.marswallet.core.coin.toDecimal
import com.mw.mars.marswallet.core.entities.ActiveCoin
import java.math.BigInteger

class ActiveFragmentPresenter(
    view: ActiveView,
    repository: ActiveRepository,
    state: ActiveModule
) : BasePresenter<ActiveView, ActiveRepository>(view, repository),
    ActivePresenter {

  override fun hasBackArrow(): Boolean = false

  override fun init() {
    super.init()
    val items = listOf(
        ActiveItem(
            0,
            ActiveItem.Type.HEADER,
            walletInfo = WalletInfo(
                name = "ETH",
                address = CoinRegistry.valueOf("ETH").address()
            )
        ),
        ActiveItem(
            1,
            ActiveItem.Type.COIN_HEADER
        ),
        ActiveItem(
            2,
            ActiveItem.Type.RECYCLER,
            recyclerSection = view.getCoinsAdapter()
        )
    )
    view.showItems(items)
    loadBalances()
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      loadBalances()
    }
  }

  /**
   * Each registered symbol's balance is read in turn before anything is shown, parsed as a base-10
   * integer (a non-numeric string makes BigInteger throw) and converted with that coin's decimals;
   * toPlainString keeps exponent notation out of the amount.
   */
  private fun loadBalances() {
    val activeCoins = CoinRegistry.getSymbols().map { coinId: String ->
      val api = CoinRegistry.valueOf(coinId)
      val balance = api.getBalance()
      val amount = BigInteger(balance).toDecimal(api.decimals()).toPlainString()
      return@map ActiveCoin(coinId, "", amount)
    }
    view.showCoins(activeCoins)
  }

  fun onCoinClicked(activeCoin: ActiveCoin) {
    view.navigateOtherWallet(activeCoin)
  }

  fun onReceiveClicked() {
    view.navigateOtherWalletReceive()
  }

  fun onSendClicked() {
    view.navigateOtherWalletSend()
  }

  fun onExportClicked() {
    view.navigateOtherWalletExport()
  }

  fun refresh() {
    loadBalances()
  }

  /**
   * Switches the cache off in the shared registry, which affects every caller and not only this
   * screen.
   */
  fun disableBalanceCache() {
    CoinRegistry.setCacheEnabled(false)
  }
}
