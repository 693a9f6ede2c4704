/*
 * Recycler adapter for the exchange coin picker. Each row shows the coin's logo, its normalized
 * symbol, a check mark when that symbol equals the selected one, and a price cut to four decimals.
 * The selection is stored by setSelectedSymbol and is read only when rows are bound.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import java.math.BigDecimal

class SearchTokenAdapter(
    private var curContext: Context,
    itemClickListener: BaseRecyclerAdapter.OnItemClickListener<SupportCoin>,
    z: Boolean
) : BaseRecyclerAdapter<SupportCoin>(curContext) {

    /**
     * bindItem compares this, ignoring case, against each row's normalized symbol, so a change
     * shows only on rows bound afterwards.
     */
    private var selectedSymbol: String? = ""

    init {
        registerDefaultLayout(R.layout.item_exchange_support_coin)
        setOnRecyclerItemClickListener(itemClickListener)
    }

    fun setSelectedSymbol(symbol: String?) {
        selectedSymbol = symbol
    }

    override fun bindItem(holder: ViewHolder, item: SupportCoin, i: Int) {
        val symbol = AppManager.normalizeAssetId(item.symbol)
        val coinLogo = holder.findView<ImageView>(R.id.iv_coin_logo)
        ImageWrapper.load(
            coinLogo,
            AppManager.getAssetIconOrUrl(item.coinLogo),
            R.drawable.ic_asset_default,
            1
        )
        holder.setText2(R.id.tv_coin_name, symbol)
        holder.findView<View>(R.id.iv_selected_flag).visibility =
            if (symbol.equals(selectedSymbol, true)) View.VISIBLE else View.GONE
        val priceNormal = item.priceCny.parseBigDecimalOrZero()
        // Fall back to the app-wide price when the coin carries no positive price
        val display = if (priceNormal > BigDecimal.ZERO) priceNormal else AppManager.getPriceOf(symbol)
        // Digits beyond four are dropped, not rounded, and trailing zeros are removed, so 12.34567
        // shows as 12.3456 and 5.10000 as 5.1. toPlainString keeps a whole value such as 1000.0000
        // as "1000" rather than 1E+3.
        holder.setText2(
            R.id.tv_price,
            "${curContext.getString(R.string.coin_price)}：" +
                display
                    .setScale(4, BigDecimal.ROUND_DOWN)
                    .stripTrailingZeros()
                    .toPlainString()
        )
    }
}
