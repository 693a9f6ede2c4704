/*
 * Shows the change amount reported by the wallet on the view in Mars units, once with the fixed
 * fee added and once without it.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import com.mw.mars.marswallet.core.helpers.convertToMars
import io.reactivex.functions.Consumer
import java.math.BigInteger

class BalanceConsumer(private val presenter: SendConfirmationPresenter,
                      private val fee: BigInteger) : Consumer<BigInteger> {
   override fun accept(amount: BigInteger) {
      presenter.view.showUtxoAmounts(amount.add(fee).convertToMars(), amount.convertToMars())
   }
}
