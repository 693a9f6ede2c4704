/*
 * Opens the exchange detail screen for a tapped exchange record, with slide animations for push
 * and pop. The bundle carries the record and the decimal precision of its source and destination
 * coins, each looked up by symbol in the fragment's model.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class ExchangeFragmentItemClickListener(private val fragment: ExchangeFragment) :
    BaseRecyclerAdapter.OnItemClickListener<ExchangeDetail> {
    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: ExchangeDetail, i: Int) {
        val bundle = Bundle()
        bundle.putParcelable("exchangeDetail", data)
        // Coins missing from the supported list fall back to a precision of 8
        bundle.putInt(
            "srcCoinPrecision",
            fragment.exchangeModel?.allCoins?.firstOrNull {
                // Symbols are compared ignoring case, so a listed coin "BTC" matches a record's
                // "btc". A coin with a null symbol never matches, and a missing model or coin list
                // also yields the default.
                it.symbol?.equals(data.srcCoin, true) == true
            }?.precision ?: 8
        )
        bundle.putInt(
            "destCoinPrecision",
            fragment.exchangeModel?.allCoins?.firstOrNull {
                it.symbol?.equals(data.destCoin, true) == true
            }?.precision ?: 8
        )
        fragment.navigate(R.id.exchangeDetailFragment, bundle, navOptions {
            anim {
                enter = R.anim.enter_anim
                exit = R.anim.exit_anim
                popEnter = R.anim.enter_pop_anim
                popExit = R.anim.exit_pop_anim
            }
        })

    }
}
