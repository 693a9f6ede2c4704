/*
 * Replaces the model's coin list with the newly received one, keeping only SupportCoin entries. It
 * then calls rebuildFromCoins and selectDefaultCoins in that order, so both see the refreshed
 * list.
 */
package com.mw.mars.marswallet.screens.market.exchange

import androidx.lifecycle.Observer
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin

internal class SupportCoinListObserver<T>(private val model: SelectExchangeCoinModel) : Observer<ArrayList<*>> {
    override fun onChanged(coins: ArrayList<*>) {
        model.allCoins.clear()
        model.allCoins.addAll(coins.mapNotNull { it as? SupportCoin })
        model.rebuildFromCoins()
        model.selectDefaultCoins()
    }
}
