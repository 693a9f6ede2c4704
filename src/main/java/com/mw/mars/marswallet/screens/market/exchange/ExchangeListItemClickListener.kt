/*
 * Opens the exchange detail screen for a record tapped in the exchange list, with the same enter,
 * exit and pop animations as the other exchange click handler.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.view.View
import androidx.navigation.navOptions
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class ExchangeListItemClickListener(private val fragment: ExchangeListFragment) :
    BaseRecyclerAdapter.OnItemClickListener<ExchangeDetail> {
    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: ExchangeDetail, i: Int) {
        val bundle = Bundle()
        // Unlike the other exchange click handler, no coin precisions are added, so this bundle
        // holds only the record under this key.
        bundle.putParcelable("exchangeDetail", data)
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
