/*
 * Binds WalletAsset rows into the coin item layout, showing the asset label, its emission line,
 * the balance and the logo, with a default drawable while the logo loads or if it fails. The click
 * listener is registered once at construction. setBalanceHidden masks every balance and redraws
 * the whole list, but only when the flag actually changes.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class CoinAdapter(private val curContext: Context, clickListener: BaseRecyclerAdapter.OnItemClickListener<WalletAsset>) : BaseRecyclerAdapter<WalletAsset>(curContext) {

    private var balanceHidden: Boolean = false

    init {
        registerDefaultLayout(R.layout.item_wallet_coin)
        setOnRecyclerItemClickListener(clickListener)
    }

    override fun bindItem(holder: ViewHolder, item: WalletAsset, position: Int) {
        holder.findView<TextView>(R.id.tv_coin)
                .text = SpanBuilder().apply { append(AppManager.getAssetIdLabel(context, item.assetId)) }
        holder.findView<TextView>(R.id.tv_coin_full)
                .text = curContext.getString(R.string.coin_emission) + " " + AppManager.getFormattedAmount(item.assetId, item.emission)
        holder.findView<TextView>(R.id.tv_amount)
                .text = if (balanceHidden) "******" else item.balance.convertToMarsString()
        ImageWrapper.load(holder.findView<ImageView>(R.id.iv_coin),
                AppManager.getAssetIconOrUrl(item.assetLogo), R.drawable.ic_asset_default, 1)
    }

    fun setBalanceHidden(hidden: Boolean) {
        if (balanceHidden != hidden) {
            balanceHidden = hidden
            notifyDataSetChanged()
        }
    }
}
