/*
 * Renders the asset picker's rows: a null item is the all-assets row, and any other item is
 * labelled through AppManager.getAssetIdLabel.
 */
package com.mw.mars.marswallet.screens.coin_type

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import com.mw.mars.marswallet.mainnet.R

/** The assets by name, null standing for all of them; the one listed now in bold. */
class CoinTypeAdapter(context: Context, private val selectedAssetId: String?) : BaseRecyclerAdapter<WalletAssetDTO?>(context) {
    init {
        registerDefaultLayout(R.layout.item_coin_type)
    }

    override fun bindItem(holder: ViewHolder, item: WalletAssetDTO?, position: Int) {
        holder.setText2(R.id.coin_name, item?.let { AppManager.getAssetIdLabel(context, it.assetId.orEmpty()) } ?: context.getString(R.string.all_assets))
        // Bold marks the row whose assetId equals the selected id; with no selected id, the null
        // all-assets row compares null == null and is the bold one.
        holder.findView<TextView>(R.id.coin_name).typeface = if (item?.assetId == selectedAssetId) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
