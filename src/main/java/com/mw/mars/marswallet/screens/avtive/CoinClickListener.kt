/*
 * Forwards a tap on a coin row to the fragment's presenter, which opens that coin's wallet screen.
 * If the fragment has no presenter at that moment, the tap does nothing.
 */
package com.mw.mars.marswallet.screens.avtive

import android.view.View
import com.mw.mars.marswallet.core.entities.ActiveCoin
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class CoinClickListener(private val fragment: ActiveFragment) :
    BaseRecyclerAdapter.OnItemClickListener<ActiveCoin> {
  override fun onItemClick(
      adapter: BaseRecyclerAdapter<*>,
      view: View,
      data: ActiveCoin,
      position: Int
  ) {
    ActiveFragment.getPresenterOf(fragment)?.onCoinClicked(data)
  }

  // Long clicks are ignored.
  override fun onItemLongClick(
      adapter: BaseRecyclerAdapter<*>,
      view: View,
      data: ActiveCoin,
      position: Int
  ) {
  }

}
