package com.mw.mars.marswallet.screens.add_coin_pager

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.helpers.WalletAssetItemStatus
import com.mw.mars.marswallet.core.views.SwitchButton
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

/**
 * The assets of an add-asset page. Each switch is on while its asset is listed (shown on the wallet
 * tab); a toggle reaches the item click listener with the switch as its view.
 */
class AddCoinAdapter(curContext: Context) : BaseRecyclerAdapter<WalletAsset>(curContext) {

    init {
        registerDefaultLayout(R.layout.item_add_coin)
    }

    override fun bindItem(holder: ViewHolder, item: WalletAsset, position: Int) {
        holder.findView<TextView>(R.id.tv_coin).text = AppManager.getAssetIdLabel(context, item.assetId)
        holder.findView<TextView>(R.id.tv_coin_full).text = item.assetFullName
        ImageWrapper.load(holder.findView<ImageView>(R.id.iv_coin), AppManager.getAssetIconOrUrl(item.assetLogo), R.drawable.ic_asset_default, 1)
        holder.findView<SwitchButton>(R.id.switch_asset).run {
            // The listener is set after the state, so binding a row reports no toggle.
            setOnCheckedChangeListener(null)
            setCheckedImmediately(item.assetStatus == WalletAssetItemStatus.Listed.value)
            setOnCheckedChangeListener(AssetSwitchListener(this, this@AddCoinAdapter, item, position))
        }
    }
}
