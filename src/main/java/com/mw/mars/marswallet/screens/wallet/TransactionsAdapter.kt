/*
 * Binds a list of TxDescription records into transaction rows, each showing the asset icon, date,
 * asset label, a received or sent label, a colored amount and a status badge. The constructor
 * registers the row layout, the click listener and the starting data with the base adapter, which
 * then calls bindItem for each visible row. A privacy flag, toggled through setPrivacyMode, hides
 * the amount in every row and triggers a full rebind when it changes.
 */
package com.mw.mars.marswallet.screens.wallet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.extensions.withAlpha
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.core.helpers.formatScaledPlain
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.common.drawable.DateUtils
import com.dallelin.common.utils.ViewUtils
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class TransactionsAdapter(
    context: Context,
    data: MutableList<TxDescription>,
    clickListener: BaseRecyclerAdapter.OnItemClickListener<TxDescription>,
    emptyLayoutId: Int = R.layout.item_transaction_empty
) : BaseRecyclerAdapter<TxDescription>(context, emptyLayoutId) {
     /**
      * Both labels are resolved once here, so bindItem does not look up string resources for every
      * row.
      */
     private val receiveLabel = context.getString(R.string.receive)
     private val sendLabel = context.getString( R.string.send)
     /**
      * When true, bindItem hides the amount view and skips writing its text; only setPrivacyMode
      * changes it.
      */
     private var privacyMode = false

    init {
        registerDefaultLayout(R.layout.item_transaction)
        setOnRecyclerItemClickListener(clickListener)
        setItems(data)
    }


    /**
     * The status color drives both the amount text and the status badge, and its withAlpha copy
     * becomes the badge background, so a row's amount and badge share one hue.
     */
    override fun bindItem(holder: ViewHolder, item: TxDescription, position: Int) {
        val statusColor = item.statusColor
        val statusBackgroundColor = statusColor.withAlpha()
        val arrow = holder.findView<View>(R.id.arrow)
        arrow.visibility = View.VISIBLE

        // Because this when is used as an expression, it must cover every TxSender value, so a new
        // sender kind needs a label here.
        val senderText = when (item.sender) {
            TxSender.RECEIVED -> receiveLabel
            TxSender.SENT -> sendLabel
        }

        val assetId = item.assetId
        val imageView = holder.findView<ImageView>(R.id.iv_coin)
        // The logo comes from the wallet asset with this id; if no wallet asset matches, a null
        // logo is passed on to getAssetIconOrUrl.
        val assetImageUrl = AppManager.getAssetIconOrUrl(AppManager.getWalletAsset(assetId)?.assetLogo)
        ImageWrapper.load(imageView, assetImageUrl, R.drawable.ic_asset_default, 1)


        //时间
        holder.setText2(R.id.date, DateUtils.formatMillis(item.modifyTime))
        //币种名称
        holder.setText2(R.id.coin_name, AppManager.getAssetIdLabel(context, item.assetId))
        //接收 or 发送
        holder.setText2(R.id.message, senderText)

        val sumView = holder.findView<TextView>(R.id.sum)
        // Visibility is set in both directions on every bind because rows are recycled, and a row
        // bound in privacy mode must show its amount again once the mode is off.
        if(!privacyMode){
            ViewUtils.setVisibility(sumView, View.VISIBLE,false)
        }else{
            ViewUtils.setVisibility(sumView, View.GONE,false)
        }

        // The amount is formatted with its own scale(), so each transaction keeps the number of
        // decimals it carries.
        if(!privacyMode){
            sumView.setTextColor(statusColor)
            //数字
            sumView.text = formatScaledPlain(item.amount, item.amount.scale())
        }


        val statusTextView = holder.findView<TextView>(R.id.status)
        statusTextView.text = item.getStatusString(statusTextView.context)
        statusTextView.setTextColor(statusColor)
        statusTextView.setBackgroundColor(statusBackgroundColor)

    }


    /**
     * Only a real change rebinds; passing the current value again does nothing and avoids a
     * needless full refresh.
     */
    fun setPrivacyMode(isEnablePrivacyMode: Boolean) {
        if (privacyMode != isEnablePrivacyMode) {
            privacyMode = isEnablePrivacyMode
            notifyDataSetChanged()
        }


    }
}
