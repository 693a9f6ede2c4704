/*
 * Binds TokenPriceDto market quotes into list rows. It splits the pair name on "/" into base and
 * quote coin, loads the base coin's icon and shows the price. The change ratio is shown as a
 * signed percentage on a rise or fall background.
 */
package com.mw.mars.marswallet.screens.market.quotation

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TokenPriceDto
import com.mw.mars.marswallet.core.helpers.getExtraProfitRate
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import java.math.BigDecimal

class QuotationAdapter(curCntext: Context, itemClickListener: BaseRecyclerAdapter.OnItemClickListener<TokenPriceDto>) : BaseRecyclerAdapter<TokenPriceDto>(curCntext) {

    private val context7 = curCntext

    init {
        registerDefaultLayout(R.layout.item_market_quotation)
        setOnRecyclerItemClickListener(itemClickListener)
    }


    override fun bindItem(holder: ViewHolder, item: TokenPriceDto, position: Int) {
        // A null name throws, and a name with no "/" leaves the row unbound.
        val name = item.name!!.split("/")
        if (name.size < 2) return
        var iconName = name[0]
        // A base coin containing ZYL that is longer than four characters uses its first four
        // characters plus "e" as the icon name; for example, ZYLXYZ becomes ZYLXe.
        if (iconName.contains("ZYL") && iconName.length > 4) {
            iconName = iconName.substring(0, 4) + "e"
        }
        ImageWrapper.load(holder.findView<ImageView>(R.id.iv_coin_icon), AppManager.getAssetIconOrUrl(iconName),
                R.drawable.ic_asset_default, 1)
        holder.findView<TextView>(R.id.tv_coin_name).text = name[0]
        holder.findView<TextView>(R.id.tv_coin_match).text = "/" + name[1]
        holder.findView<TextView>(R.id.tv_market_price).text = "${item.price}"
        val ratioView = holder.findView<TextView>(R.id.tv_rate)
        // The ratio is scaled to a percentage and rounded half-up to two places; for example,
        // -0.04567 becomes -4.57.
        val ratio = parseBigDecimalOrZero(item.changeRatio).multiply(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)
        // The sign comes from the comparison and the digits from abs, so zero shows as "+0.00%"
        // and takes the rise background.
        ratioView.text = (if (ratio >= BigDecimal.ZERO) "+" else "-") + ratio.abs() + "%"
        ratioView.background = ContextCompat.getDrawable(context7, if (ratio >= BigDecimal.ZERO) R.drawable.bg_quotation_up else R.drawable.bg_quotation_down)

    }
}
