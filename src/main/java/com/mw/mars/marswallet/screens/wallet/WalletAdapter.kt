/*
 * Drives the wallet screen as one list of WalletItem rows of three kinds: a balance header, a
 * transactions header, and a row that hosts a nested RecyclerView. getItemType maps each item to
 * the layout registered in init, and bindItem branches on that type. The balance header is filled
 * from item.extra through bindAvailable and bindInProgress, and its buttons and the export menu
 * are wired to the optional presenter. Privacy mode arrives per item in extra and replaces amounts
 * with asterisks. Transaction headers are reported as sticky to StickHeaderDecoration, and
 * updateItem swaps a refreshed item in place.
 */
package com.mw.mars.marswallet.screens.wallet

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.core.helpers.convertToSignedMarsString
import com.mw.mars.marswallet.core.helpers.formatAmountRmb
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.common.locale.span.IconSpan
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration

import java.math.BigInteger

import org.jetbrains.anko.dip

/**
 * presenter may be null; every callback below calls it through ?., so taps are dropped when there
 * is none.
 */
class WalletAdapter(
    context: Context,
    val presenter: WalletPresenter?
) : BaseRecyclerAdapter<WalletItem>(context), StickHeaderDecoration.StickHeaderInterface {


    init {
        // The keys are the same Type values that getItemType returns, so each item is inflated
        // with the layout registered for its type.
        registerLayout(WalletItem.Type.RECYCLER.value, R.layout.item_recycler)
        registerLayout(WalletItem.Type.HEADER.value, R.layout.item_wallet_header)
        registerLayout(WalletItem.Type.TX_HEADER.value, R.layout.item_transaction_header)
    }


    override fun getItemType(position: Int, item: WalletItem): Int {
        return item.type.value
    }

    override fun bindItem(
        holder: ViewHolder,
        item: WalletItem,
        position: Int
    ) {
        // The view type is read back through the base adapter, so the branches below must compare
        // against the same Type values that getItemType produces.
        val viewType = getItemViewType(position)

        if (viewType == WalletItem.Type.RECYCLER.value) {
            // The RECYCLER layout's root view is the RecyclerView itself, which is why the holder
            // view is cast directly.
            val rv = holder.view as RecyclerView
            rv.setHasFixedSize(true)
            // dip turns 200 density-independent pixels into pixels; for example, at density 2.0
            // the minimum height is 400 px.
            rv.minimumHeight = rv.context!!.dip(200)
            rv.adapter = item.content?.adapter
            // When the item content supplies no manager, a new vertical LinearLayoutManager is
            // created on each bind.
            rv.layoutManager = item.content?.layoutManager
                ?: LinearLayoutManager(rv.context)
            // Removing the decoration before adding it keeps a rebound RecyclerView from
            // collecting the same decoration twice and drawing it twice.
            if (item.content?.decoration != null) {
                rv.removeItemDecoration(item.content?.decoration!!)
                rv.addItemDecoration(item.content?.decoration!!)
            }


        } else if (viewType == WalletItem.Type.TX_HEADER.value) {

            //交易header View
            holder.findView<ImageView>(R.id.btnTransactionsMenu)
                .setOnTouchListener(object : View.OnTouchListener {
                    // Returning true consumes every touch event, and the export menu is requested
                    // on ACTION_DOWN only, so it opens on press rather than on release.
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            presenter?.onExportMenuCreated(v)
                        }
                        return true
                    }
                })

        } else if (viewType == WalletItem.Type.HEADER.value) {
            //传输币界面
            (holder.findView<TextView>(R.id.btnReceive)).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    presenter?.onHistoryClick()
                }
            })
            holder.findView<TextView>(R.id.btnNext).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    presenter?.onSettingsClick()
                }
            })

            //币种总发行量
            holder.findView<TextView>(R.id.tv_emission).text = "${context.getString(R.string.coin_emission)} ${AppManager.getFormattedAmount(item.extra?.assetId,item.extra?.unit)}"

            //币种名称
            holder.findView<TextView>(R.id.asset_industy_name).text = AppManager.getAssetGroupName(context, AppManager.getAssetIdLabel(context,item.extra?.assetId ?:"").toString())

            // A HEADER item must carry a non-null extra, because these !! throw otherwise, even
            // though the two lines above tolerate null.
            val assetId = item.extra!!.assetId
            val available = item.extra!!.available
            val maturing = item.extra!!.maturing
            bindAvailable(holder, assetId, available, maturing,item.extra!!.privacyEnabled)


            bindInProgress(
                holder,
                item.extra!!.assetId,
                item.extra!!.receiving,
                item.extra!!.sending,
                item.extra!!.privacyEnabled
            )



        }
    }

    /**
     * Shows the pending card only when something is being received or sent, and shows each line
     * inside only for a non-zero amount. For example, receiving 5 and sending 0 shows the card
     * with only the receiving line.
     */
    private fun bindInProgress(
        holder: ViewHolder,
        assetId: String,
        receivingAmount: BigInteger,
        sendingAmount: BigInteger,
        isEnablePrivacyMode: Boolean
    ) {
        LogUtils.Logger.log("assets, assetId=$assetId, receivingAmount=$receivingAmount  sendingAmount=$sendingAmount   isEnablePrivacyMode=$isEnablePrivacyMode")

        // Kotlin == calls BigInteger.equals, so this compares values, not references.
        if (receivingAmount == BigInteger.ZERO && sendingAmount == BigInteger.ZERO) {
            setInProgressVisibility(holder, View.GONE)
            return
        } else {
            setInProgressVisibility(holder, View.VISIBLE)
        }

        applyTextColor(holder.findView<TextView>(R.id.inProgressTitle), isEnablePrivacyMode)
        val receivingTextView = holder.findView<TextView>(R.id.receiving)

        if (receivingAmount != BigInteger.ZERO) {
            receivingTextView.visibility = View.VISIBLE

            val amount = if (isEnablePrivacyMode) "******" else receivingAmount.convertToSignedMarsString(
                false
            )
            val spanBuilder = SpanBuilder()
            // The icon is attached as a span on an empty string, so it is drawn before the amount
            // text appended next.
            spanBuilder.append("", IconSpan(receivingTextView.context,R.drawable.ic_received))
            spanBuilder.append(String.format(" %s ", amount))

            receivingTextView.text = spanBuilder

            val _receivingTextView: TextPaint = receivingTextView.paint
            // The gradient length is estimated as text size times character count. For example, 14
            // px text with 12 characters gives a 168 px gradient, and CLAMP holds the end color
            // past that point.
            val width: Float = _receivingTextView.textSize * receivingTextView.text.length
            val shader = LinearGradient(
                0f, 0f, width, 0f,
                Color.parseColor("#FDDE96"),
                Color.parseColor("#FACF5B"),
                Shader.TileMode.CLAMP
            )
            val _paint: TextPaint = receivingTextView.paint
            // The shader is set on the view's own paint, so it stays on this TextView across later
            // binds.
            _paint.shader = shader

        } else {
            receivingTextView.visibility = View.GONE
        }

        val sendingTextView = holder.findView<TextView>(R.id.sending)

        if (sendingAmount != BigInteger.ZERO) {
            sendingTextView.visibility = View.VISIBLE

            //资产发送的个数
            val amount = if (isEnablePrivacyMode) "******" else sendingAmount.convertToSignedMarsString(
                true
            )


            // The sending line is built the same way as the receiving line, but without a gradient
            // shader.
            val spanBuilder1 = SpanBuilder()
            spanBuilder1.append("", IconSpan(sendingTextView.context,R.drawable.ic_send))
            spanBuilder1.append(String.format(" %s ", amount))

            sendingTextView.text = spanBuilder1
        } else {
            sendingTextView.visibility = View.GONE
        }
    }

    /**
     * Fills the available-balance card: the asset icon, the balance followed by the asset label at
     * reduced size, the yuan estimate and the maturing line. It then re-anchors tv_emission
     * depending on whether the maturing line is shown.
     */
    private fun bindAvailable(
        holder: ViewHolder,
        assetId: String,
        available: BigInteger,
        maturing: BigInteger,
        isEnablePrivacyMode: Boolean
    ) {
        val availableValue =
            if (isEnablePrivacyMode) "******" else available.convertToMarsString()

        //资产iocn
        val asset = AppManager.getWalletAsset(assetId)
        val imageView = holder.findView<ImageView>(R.id.iv_available)
        val url = AppManager.getAssetIconOrUrl(asset?.assetLogo)
        ImageWrapper.load(imageView, url, R.drawable.ic_asset_default, 1)

        //币种名称
        val name = AppManager.getAssetIdLabel(context,assetId).toString()

        //可用余额
        val availableView = holder.findView<TextView>(R.id.available)
        // LinkMovementMethod lets clickable spans in the balance text receive taps.
        availableView.movementMethod = LinkMovementMethod.getInstance()
        val _availableTextView: TextPaint = availableView.paint;
        val width: Float = _availableTextView.getTextSize()
        // This is a vertical gradient that runs from the top of the text down one text size, for
        // example 0 to 42 px for 42 px text, shading between the two color resources.
        val shader = LinearGradient(
            0f, 0f, 0f, width,
            ContextCompat.getColor(availableView.context, R.color.color_6a6a6a),
            ContextCompat.getColor(availableView.context, R.color.color_2c2c2c),
            Shader.TileMode.CLAMP
        )
        val _paint: TextPaint = availableView.getPaint();
        _paint.setShader(shader);


        //收益币
        val spanBuilder = SpanBuilder(availableValue)
        spanBuilder.append(" ")
        spanBuilder.append(name,RelativeSizeSpan(0.6666667f)) //0.6666667f=2/3


        availableView.text = spanBuilder

        //人民币价格（总价）
        val rmbView = holder.findView<TextView>(R.id.available_rmb)
        if (null != rmbView) {
            // Privacy mode masks the estimate as well; otherwise the asset value, formatted by
            // formatAmountRmb, follows the approximate-yuan prefix.
            rmbView.text =
                if (isEnablePrivacyMode) "******"
                else "≈ ¥" + AppManager.getAssetValue(
                        assetId
                    ).formatAmountRmb()
        }


        applyTextColor(holder.findView<TextView>(R.id.availableTitle),isEnablePrivacyMode )


        val maturingTextView = holder.findView<TextView>(R.id.tv_maturing)

        // A zero maturing amount hides its line, and tv_emission is then centered horizontally
        // instead.
        if (maturing != BigInteger.ZERO) {
            maturingTextView.visibility = View.VISIBLE
            val mausreValue = if (isEnablePrivacyMode) "******" else maturing.convertToMarsString()
            maturingTextView.text = maturingTextView.context.getString(R.string.wait_cash) + " " + mausreValue
        } else {
            maturingTextView.visibility =View.GONE
            holder.findView<TextView>(R.id.tv_emission).gravity = Gravity.CENTER_HORIZONTAL;
        }

        val textLp2 = holder.findView<TextView>(R.id.tv_emission).layoutParams as ConstraintLayout.LayoutParams
        // -1 is ConstraintLayout's unset value. A visible maturing line therefore clears the right
        // constraint, while a hidden one pins tv_emission's right edge to the card background.
        val targetId = if (maturingTextView.visibility == View.VISIBLE) -1 else R.id.availableCardBg
        textLp2.rightToRight =targetId
        // Assigning the params back makes the view apply the changed constraint.
        holder.findView<TextView>(R.id.tv_emission).layoutParams = textLp2

    }

    private fun applyTextColor(view: TextView, isEnablePrivacyMode : Boolean) {

        view.setTextColor(ContextCompat.getColor(context, R.color.common_text_color))
    }

    /**
     * Toggles every view of the in-progress card together, so the card, title, both lines and
     * bottom edge show or hide as a unit; bindInProgress then narrows the two lines individually.
     */
    private fun setInProgressVisibility(holder: ViewHolder, visibility: Int) {

        holder.findView<View>(R.id.inProgressCardBg).visibility = visibility
        holder.findView<View>(R.id.inProgressTitle).visibility = visibility
        holder.findView<View>(R.id.receiving).visibility = visibility
        holder.findView<View>(R.id.sending).visibility = visibility
        holder.findView<View>(R.id.inProgressCardBottom).visibility = visibility
    }

    /**
     * The lookup uses equals, so the argument must equal a stored item. Its instance then replaces
     * the stored one and only that row is rebound, while an absent item changes nothing.
     */
    fun updateItem(walletItem: WalletItem) {
        if (items.indexOf(walletItem) < 0) {
            return
        }

        items[items.indexOf(walletItem)] = walletItem
        notifyItemChanged(items.indexOf(walletItem))
    }

    /**
     * StickHeaderDecoration asks this for each position, and only TX_HEADER rows are reported as
     * sticky.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return items.get(position).type == WalletItem.Type.TX_HEADER
    }
}
