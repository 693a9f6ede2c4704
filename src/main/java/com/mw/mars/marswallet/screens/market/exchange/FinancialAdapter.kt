/*
 * Binds financial products to item_financial rows, showing each product's coin icon, its
 * normalised asset name and its rate.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.FinancialDto
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

/**
 * 闪兑的理财列表适配器
 */
class FinancialAdapter(curCntext: Context) : BaseRecyclerAdapter<FinancialDto>(curCntext) {

    init {
        registerDefaultLayout(R.layout.item_financial)
    }

    override fun bindItem(holder: ViewHolder, item: FinancialDto, position: Int) {
        // The icon source comes from AppManager.getAssetIconOrUrl for the asset logo, and
        // ic_asset_default is passed to the image loader as the default drawable.
        ImageWrapper.load(holder.findView<ImageView>(R.id.iv_coin_icon), AppManager.getAssetIconOrUrl(item.assetLogo), R.drawable.ic_asset_default, 1)
        holder.findView<TextView>(R.id.tv_coin_name).setText(AppManager.normalizeAssetId(item.assetName))
        // The rate string is shown as received, with no formatting.
        holder.findView<TextView>(R.id.tv_rate).text = item.rate
    }
}
