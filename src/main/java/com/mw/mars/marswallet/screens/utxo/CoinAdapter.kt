/*
 * Shows (asset id, icon) pairs as rows and marks the one whose id equals selectedCoin. The first
 * item is compared and shown normalized, and the second picks the icon.
 */
package com.mw.mars.marswallet.screens.utxo

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

/**
 * A list of coins (symbol, logo) of which one is chosen: the chosen row is marked, and setting
 * selectedCoin marks another.
 */
class CoinAdapter(curContext: Context, selected: String) : BaseRecyclerAdapter<Pair<String, String>>(curContext) {
    /**
     * Redraws every row, so the old row loses its mark and the new one gains it.
     */
    var selectedCoin: String = selected
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        registerDefaultLayout(R.layout.item_coin_tab)
    }

    override fun bindItem(holder: ViewHolder, item: Pair<String, String>, position: Int) {
        holder.setText2(R.id.tv_coin, AppManager.normalizeAssetId(item.first))
        ImageWrapper.load(holder.findView<ImageView>(R.id.iv_coin), AppManager.getAssetIconOrUrl(item.second), R.drawable.ic_asset_default, 1)
        // The chosen row gets qsWhite and every other row color_f7f7f7.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context,
            if (item.first == selectedCoin) R.color.qsWhite else R.color.color_f7f7f7))
    }
}
