/*
 * Feeds a list with two fixed header rows at positions 0 and 1, followed by rows built from either
 * wallet assets or miner statuses, depending on displayMode. The asset and miner setters keep the
 * latest list of each kind. The refresh methods replace everything after the headers with rows
 * from the list that matches the mode, then redraw. bindItem picks a binder by position, and each
 * list row inflates its asset or miner layout from a ViewStub the first time it is used. Privacy
 * mode masks amounts in the header, asset and miner binders, and tab clicks change displayMode,
 * which rebuilds the rows.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.ASSET_SORT
import com.mw.mars.marswallet.core.helpers.MINER_SORT
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.SyncStatus
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.core.helpers.formatAmountRmb
import com.mw.mars.marswallet.core.helpers.formatMarsString
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.utils.FadeAnimUtils
import com.mw.mars.marswallet.core.utils.LogUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.image.ImageWrapper
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration
import java.math.BigDecimal
import java.math.BigInteger

/**
 * coin钱包数据适配器
 */
class WalletMultiCoinAdapter(private val curContext: Context, val presenter: WalletMultiCoinPresenter) :
        BaseRecyclerAdapter<WalletMultiCoinItem>(curContext), StickHeaderDecoration.StickHeaderInterface {

    /**
     * Kept even while miners are shown, so switching back to the asset tab can rebuild rows
     * without fetching again.
     */
    private var assetList: List<WalletAsset> = listOf()

    /**
     * Kept even while assets are shown, so switching to the miner tab can rebuild rows from the
     * last list received.
     */
    private var minerList: List<MinerStatusDTO> = listOf()

    //是否隐私模式，影响 资产总额、币种余额 的显示
    private var privacyMode: Boolean = PreferencesManager.getBoolean("KEY_PRIVACY_MODE", false)

    /**
     * 显示Asset还是Miner
     */
    var displayMode = DISPLAY_ASSET
        set(value) {
            // Returning early on an unchanged value avoids rebuilding every row when the current
            // tab is tapped again.
            if (field == value) return
            field = value
            // Passes COIN_HEADER's type value as the adapter position to rebind, so the tab row
            // picks up the new mode's divider, typeface and sort label.
            notifyItemChanged(WalletMultiCoinItem.Type.COIN_HEADER.value)//重置headerview
            // Rows are rebuilt from the stored list of the new mode, so no new data is needed for
            // a switch.
            if (field == DISPLAY_MINER) refreshMinerItems() else refreshAssetItems()
        }

    /**
     * Registers a layout per type with the base adapter; onCreateViewHolder below also maps view
     * types to the same layouts itself.
     */
    init {
        registerLayout(WalletMultiCoinItem.Type.HEADER.value, R.layout.item_wallet_multi_coin_header)
        registerLayout(WalletMultiCoinItem.Type.COIN_HEADER.value, R.layout.item_wallet_multi_coin_header2)
        registerLayout(WalletMultiCoinItem.Type.RECYCLER.value, R.layout.item_coin_miner_recycler)
    }

    /**
     * A full redraw is needed because masking touches the header total and the amount of every
     * asset or miner row.
     */
    fun setPrivacyMode(enabled: Boolean) {
        privacyMode = enabled
        notifyDataSetChanged()
    }

    private fun refreshAssetItems() {
        // Assumes both header items are already in items; with fewer than two, subList throws
        // IndexOutOfBoundsException. All entries after the headers are dropped before the new rows
        // are added.
        val subItems = items.subList(2, items.size)
        items.removeAll(subItems)
        // Each asset becomes a RECYCLER item keyed by its hashCode; for example, three assets
        // leave items with five entries.
        val newRecyclerItems = assetList.map { asset ->
            return@map WalletMultiCoinItem(asset.hashCode(), WalletMultiCoinItem.Type.RECYCLER, asset)
        }
        items.addAll(newRecyclerItems)
        notifyDataSetChanged()
    }

    /**
     * Stores the list always but rebuilds rows only while the asset tab is shown; otherwise the
     * displayMode setter applies it on the next switch.
     */
    fun setAssetList(newAssets: List<WalletAsset>) {
        this.assetList = newAssets
        if(displayMode != DISPLAY_ASSET) return
        refreshAssetItems()
    }

    private fun refreshMinerItems() {
        val subItems = items.subList(2, items.size)
        items.removeAll(subItems)
        val newRecyclerItems = minerList.map { miner ->
            return@map WalletMultiCoinItem(miner.hashCode(), WalletMultiCoinItem.Type.RECYCLER, miner)
        }
        items.addAll(newRecyclerItems)
        notifyDataSetChanged()
    }

    fun setMinerList(newMiners: List<MinerStatusDTO>) {
        this.minerList = newMiners
        // Any mode other than DISPLAY_ASSET counts as miner mode here, so the miner rows are
        // rebuilt.
        if(displayMode == DISPLAY_ASSET) return
        refreshMinerItems()
    }

    /**
     * Finds the slot by equality with walletItem, so only an entry that already compares equal is
     * replaced; an item not in the list is ignored.
     */
    fun refreshItem(walletItem: WalletMultiCoinItem) {
        if (items.indexOf(walletItem) < 0) return
        items[items.indexOf(walletItem)] = walletItem
        notifyItemChanged(items.indexOf(walletItem))
    }

    fun publishMinerStatuses() {
        // Sends the data of every row after the two headers; rows that do not hold a
        // MinerStatusDTO, such as asset rows, are sent as a default MinerStatusDTO().
        val minerStatuses = items.subList(2, items.size).map { (it.data as? MinerStatusDTO) ?: MinerStatusDTO() }
        WalletListener.subMinerResult.onNext(minerStatuses)
    }

    /**
     * The type depends only on position, never on the item's own type: 0 is the top header, 1 the
     * tab header, and every later position a list row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> WalletMultiCoinItem.Type.HEADER.value

            1 -> WalletMultiCoinItem.Type.COIN_HEADER.value

            else -> WalletMultiCoinItem.Type.RECYCLER.value
        }
    }

    /**
     * The viewType is handed to the holder so it looks up only the child views that exist in that
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout: Int = when (viewType) {
            WalletMultiCoinItem.Type.HEADER.value -> R.layout.item_wallet_multi_coin_header

            WalletMultiCoinItem.Type.COIN_HEADER.value -> R.layout.item_wallet_multi_coin_header2

            else -> R.layout.item_coin_miner_recycler
        }
        val view = LayoutInflater.from(curContext).inflate(layout, parent, false)
        return WalletMultiCoinViewHolder(view, viewType)
    }

    /**
     * The base adapter receives the type stored in the item, while RecyclerView uses the
     * position-based getItemViewType above.
     */
    override fun getItemType(i: Int, data: WalletMultiCoinItem): Int {
        return data.type.value
    }

    /**
     * Lets StickHeaderDecoration pin the tab row, the only item of type COIN_HEADER, while the
     * list scrolls.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return items[position].type == WalletMultiCoinItem.Type.COIN_HEADER
    }

    override fun bindItem(holder: ViewHolder, data: WalletMultiCoinItem, position: Int) {
        // A holder of another class is skipped without binding anything.
        val coinViewHolder = holder as? WalletMultiCoinViewHolder ?: return
        when (position) {
            0 -> bindHeaderItem(coinViewHolder, data)

            1 -> bindCoinHeaderItem(coinViewHolder, data)

            else -> {
                // A recycled holder may still show the other mode's view, so that view is hidden
                // before binding the current one; any other displayMode value binds nothing.
                when (displayMode) {
                    DISPLAY_ASSET -> {
                        coinViewHolder.minerView?.isVisible = false
                        bindAssetItem(coinViewHolder, data, position)
                    }

                    DISPLAY_MINER -> {
                        coinViewHolder.assetView?.isVisible = false
                        bindMinerItem(coinViewHolder, data)
                    }
                }
            }
        }
    }

    /**
     * Runs action on ACTION_DOWN through ActionTouchListener, which consumes every touch, so
     * ordinary click handling on the view never fires.
     */
    private fun setClickAction(view: View, action: () -> Unit) {
        val touchListener = ActionTouchListener(action)
        view.setOnTouchListener(touchListener)
    }

    /**
     * 绑定顶部数据
     *
     * @param holder 顶部视图
     * @param walletItem 携带余额与人民币估值的顶部数据
     *
     */
    private fun bindHeaderItem(holder: WalletMultiCoinViewHolder, walletItem: WalletMultiCoinItem) {
        // A closed-eye icon marks privacy mode as on, and an open eye marks it as off.
        val icon = if (privacyMode) R.drawable.ic_eye_close_white else R.drawable.ic_eye_white
        holder.privacyModeView?.apply {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableHelper.getDrawable(curContext, icon), null)
            this.setOnClickListener(WalletItemClickListener(this@WalletMultiCoinAdapter, walletItem, holder))
        }

        //资产显示
        val walletHeaderData = walletItem.data as? WalletHeaderData
        // The displayed total is spendable balance plus maturing amount; for example, a balance of
        // 5 and a maturing amount of 2 shows the converted value of 7.
        val maturingAmount = AppManager.getMarsMaturing()
        // Missing header data counts as a zero balance instead of failing.
        val spendableMars = walletHeaderData?.balance ?: BigInteger.ZERO
        val totalMars = spendableMars.add(maturingAmount)
        holder.amountView?.text = if (privacyMode) "****** ZYL" else "${totalMars.convertToMarsString()} ZYL"

        LogUtils.log("人民币价格：" + (walletHeaderData?.amountDollar ?: BigDecimal.ZERO))
        // There are three cases. Privacy mode masks the line. A maturing amount above zero shows
        // the spendable and maturing parts separately. Otherwise the line shows the RMB estimate,
        // or zero when there is no header data.
        holder.amountDollarView?.text = if (privacyMode) {
            "******"
        } else if (maturingAmount > BigInteger.ZERO) {
            "可用 ${spendableMars.convertToMarsString()} · 成熟中 ${maturingAmount.convertToMarsString()} ZYL"
        } else {
            "≈ ¥${(walletHeaderData?.amountDollar ?: BigDecimal.ZERO).formatAmountRmb()}"
        }

        //处理sync utxo事件
        holder.syncUtxoIcon?.setClickAction {
            // A tap on the sync icon is forwarded only while no wallet is loading.
            if (!AppManager.loadingWallet) {
                presenter.onBalanceSyncBlocked()
            }
        }

        // Applies the last sync status published on the subject, falling back to SYNC_INIT when
        // none has been emitted yet.
        updateSyncStatus(holder, WalletListener.subSyncUtxoStatus.getValue() ?: SyncStatus.SYNC_INIT)

    }


    private fun bindCoinHeaderItem(holder: WalletMultiCoinViewHolder, walletItem: WalletMultiCoinItem) {

        val assetDivider = holder.findView<View>(R.id.asset_divider)
        // The divider under the tabs shows only in asset mode.
        assetDivider.visibility = if (displayMode == DISPLAY_ASSET) View.VISIBLE else View.GONE

        bindTabTypeface(holder)

        val statisticInfo = walletItem.data as? MinerStatisticInfo
        // Without statistics, the miner stats layout is hidden and the miner tab keeps whatever
        // visibility it already had.
        if(statisticInfo == null) {
            holder.minerStatisticLayout?.isVisible = false
        } else {
            //显示或隐藏Miner页签
            holder.titleMinerView?.isVisible = statisticInfo.totalNum > 0
            val minerView = holder.titleMinerView
            // Stats are shown only when the miner tab is both selected and visible.
            if (displayMode == DISPLAY_MINER && minerView != null && minerView.isVisible) {
                holder.minerStatisticLayout?.isVisible = true
                // With onlineNum 3 and totalNum 5 this is "3 / 5". The first span covers "3 ",
                // from index 0 up to the slash, and the second covers "/ 5" through the end.
                val onlineTotalStr: String = statisticInfo.onlineNum.toString() + " / " + statisticInfo.totalNum
                val spanText = SpannableString(onlineTotalStr)
                val greenColor = ForegroundColorSpan(Color.parseColor("#DFA74C"))
                val orangeColor = ForegroundColorSpan(Color.parseColor("#F4C16E"))
                spanText.setSpan(greenColor, 0, spanText.indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spanText.setSpan(orangeColor, spanText.indexOf("/"), spanText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.onlineTotalView?.text = spanText
                holder.profitTotalView?.let { view ->
                    view.text = "${statisticInfo.cashedTotal} / ${statisticInfo.uncashTotal} / ${statisticInfo.allTotal}"
                    // The gradient width is estimated as text size times character count; for
                    // example, a text size of 30 px and 11 characters gives 330.
                    val width = view.paint.textSize * view.text.length
                    val shader = LinearGradient(
                        0f, 0f, width, 0f,
                        Color.parseColor("#F4C16E"), Color.parseColor("#DFA74C"), Shader.TileMode.CLAMP
                    )
                    // The shader on the paint draws the text as the gradient instead of its plain
                    // color.
                    view.paint.shader = shader
                }
            } else {
                holder.minerStatisticLayout?.isVisible = false
            }
        }

        // Tab clicks only set displayMode; its setter redraws the tab row and rebuilds the list.
        holder.titleAmountView?.let { view ->
            view.setClickAction { displayMode = DISPLAY_ASSET }
        }

        holder.titleMinerView?.let { view ->
            view.setClickAction { displayMode = DISPLAY_MINER }
        }

        holder.coinAddIcon?.let { view ->
            view.setClickAction { presenter.onEmptyState() }
        }

        // The sort label reflects the stored sort preference for the current mode, and any other
        // preference value falls back to the name-sort label.
        holder.sortView?.let { view ->
            val sortTitle = when (displayMode) {
                DISPLAY_ASSET -> {
                    val assetSortType = PreferencesManager.getInt("KEY_ASSET_SORT_TYPE")
                    if (assetSortType == ASSET_SORT.BALANCE.value) {
                        curContext.getString(R.string.sort_by_value)
                    } else {
                        curContext.getString(R.string.sort_by_name)
                    }
                }

                DISPLAY_MINER -> {
                    val minerSortType = PreferencesManager.getInt("KEY_MINER_SORT_TYPE")
                    if (minerSortType == MINER_SORT.TOTALCASH.value) {
                        curContext.getString(R.string.sort_by_total_cash)
                    } else {
                        curContext.getString(R.string.sort_by_name)
                    }
                }

                else -> curContext.getString(R.string.sort_by_name)
            }
            view.text = sortTitle
            // The presenter receives the current mode, so it can offer options for assets or for
            // miners.
            view.setClickAction { presenter.showSortOptions(displayMode) }
        }
    }

    private fun bindTabTypeface(holder: WalletMultiCoinViewHolder) {
        // The selected tab is drawn bold and the other tab normal.
        holder.titleAmountView?.typeface = Typeface.defaultFromStyle(if (displayMode == DISPLAY_MINER) Typeface.NORMAL else Typeface.BOLD)
        holder.titleMinerView?.typeface = Typeface.defaultFromStyle(if (displayMode == DISPLAY_MINER) Typeface.BOLD else Typeface.NORMAL)
    }

    private fun bindAssetItem(holder: WalletMultiCoinViewHolder, walletItem: WalletMultiCoinItem, position: Int) {
        // 首次绑定时通过ViewStub加载资产视图
        if (holder.assetView == null) {
            holder.assetStub?.isVisible = true
        } else {
            holder.assetView?.isVisible = true
        }
        // Backgrounds alternate by list index: position 2 gives (0)%2 == 0 and gets bg_gray, while
        // position 3 gets qsWhite.
        holder.assetView?.setBackgroundColor(ContextCompat.getColor(curContext,
                if ((position - 2) % 2 == 0) R.color.bg_gray else R.color.qsWhite))

        // Visibility and background are already set, so a row whose data is not a WalletAsset
        // stays visible but unfilled.
        val asset = walletItem.data as? WalletAsset ?: return
        holder.assetView?.setOnClickListener { presenter.onAssetClicked(asset) }
        holder.coinName?.text = SpanBuilder().append(AppManager.getAssetIdLabel(curContext, asset.assetId))
        holder.coinFullName?.text = curContext.getString(R.string.coin_emission) + ' ' +
                AppManager.getFormattedAmount(asset.assetId, asset.emission)
        holder.coinAmount?.text = if (privacyMode) "******" else asset.balance.convertToMarsString()
        holder.coinIcon?.let { view ->
            ImageWrapper.load(view, AppManager.getAssetIconOrUrl(asset.assetLogo), R.drawable.ic_asset_default, 1)
        }
    }

    private fun bindMinerItem(holder: WalletMultiCoinViewHolder, walletItem: WalletMultiCoinItem) {
        // 首次绑定时通过ViewStub加载矿机视图
        if (holder.minerView == null) {
            // Inflating the miner stub here fills minerView and the miner fields through
            // inflateListener.
            holder.minerStub?.isVisible = true
        } else {
            holder.minerView?.isVisible = true
        }

        val miner = walletItem.data as? MinerStatusDTO ?: return
        holder.minerIcon?.setImageResource(if (miner.online) R.drawable.miner_icon else R.drawable.miner_icon_offline)
        holder.minerName?.text = miner.serialNo.toString()
        // Each amount string is parsed to BigDecimal; a null or unparsable value, such as "abc",
        // shows "--".
        holder.cashedValue?.text = if (privacyMode) "******" else miner.cashed?.toBigDecimalOrNull()?.let { it.formatMarsString() }?.toString() ?: "--"
        holder.waitCashValue?.text = if (privacyMode) "******" else miner.uncash?.toBigDecimalOrNull()?.let { it.formatMarsString() }?.toString() ?: "--"
        holder.totalCashValue?.text = if (privacyMode) "******" else miner.totalcash?.toBigDecimalOrNull()?.let { it.formatMarsString() }?.toString() ?: "--"
    }

    /**
     * 停止同步动画并隐藏同步提示，状态仅记录日志
     */
    fun updateSyncStatus(itemViewHolder: WalletMultiCoinViewHolder, status: SyncStatus) {
        // The status is only logged; every call stops the animation and hides the sync text,
        // whatever the status.
        LogUtils.log("sync, silent status=" + status.name)

        val anim = itemViewHolder.syncAnimation
        // The first access creates the animator from syncUtxoIcon!!, so the holder must be a
        // top-header holder or this throws NullPointerException.
        anim.cancel()

        itemViewHolder.syncUtxoIcon?.clearAnimation()

        itemViewHolder.syncUtxoView?.visibility = View.GONE
    }

    /**
     * Fills only the fields for its view type, and the rest stay null. List rows fill the asset or
     * miner fields later, when their stubs inflate.
     */
    class WalletMultiCoinViewHolder : ViewHolder {
        var assetView: View? = null
        var assetStub: ViewStub? = null
            private set
        var minerStub: ViewStub? = null
            private set
        var minerView: View? = null

        // Asset item
        var coinIcon: ImageView? = null
        var coinName: TextView? = null
        var coinFullName: TextView? = null
        var coinAmount: TextView? = null

        // Miner item
        var minerIcon: ImageView? = null
        var minerName: TextView? = null
        var cashedValue: TextView? = null
        var waitCashValue: TextView? = null
        var totalCashValue: TextView? = null

        // asset header
        /*隐私模式开关*/
        var privacyModeView: TextView? = null
        /*资产总计*/
        var amountView: TextView? = null
        /*RMB*/
        var amountDollarView: TextView? = null
        /*同步utxo图标*/
        var syncUtxoIcon: ImageView? = null
        /*提示已同步的文本*/
        var syncUtxoView: TextView? = null

        // asset coin header
        /*页签：资产*/
        var titleAmountView: TextView? = null
        /*页签：矿机*/
        var titleMinerView: TextView? = null
        /*包含矿机统计的视图*/
        var minerStatisticLayout: LinearLayout? = null
        /*收益合计*/
        var profitTotalView: TextView? = null
        /*在线合计*/
        var onlineTotalView: TextView? = null

        /*添加币种图标*/
        var coinAddIcon: ImageView? = null
        /*排序文案*/
        var sortView: TextView? = null

        /**
         * Created on first use, so holders that never sync do not build an animator.
         */
        val syncAnimation: ObjectAnimator by lazy {
            // sync utxo loop animation
            FadeAnimUtils.createFadeAnimator(syncUtxoIcon!!, 1500)
        }


        constructor(itemView: View, viewType: Int) : super(itemView) {

            if (viewType == WalletMultiCoinItem.Type.HEADER.value) {
                privacyModeView = itemView.findViewById(R.id.tv_privacy_mode)
                amountView = itemView.findViewById(R.id.tv_amount)
                amountDollarView = itemView.findViewById(R.id.tv_amount_dollar)
                syncUtxoIcon = itemView.findViewById(R.id.iv_syncUtxo)
                syncUtxoView = itemView.findViewById(R.id.tv_syncUtxo)

                val viewUtxo = itemView.findViewById<TextView>(R.id.tv_view_utxo)
            } else if (viewType == WalletMultiCoinItem.Type.COIN_HEADER.value) {
                titleAmountView = itemView.findViewById(R.id.tv_title_amount2)
                titleMinerView = itemView.findViewById(R.id.tv_title_miner)
                minerStatisticLayout = itemView.findViewById(R.id.miner_statistic_layout)
                profitTotalView = itemView.findViewById(R.id.tv_profit_total)
                onlineTotalView = itemView.findViewById(R.id.tv_online_total)
                coinAddIcon = itemView.findViewById(R.id.iv_coin_add)
                sortView = itemView.findViewById(R.id.tv_sort)
            } else if (viewType == WalletMultiCoinItem.Type.RECYCLER.value) {
                if (assetView == null) {
                    // The stubs get inflateListener, so their first inflation also looks up the
                    // child views.
                    assetStub = itemView.findViewById(R.id.asset_viewstub)
                    assetStub?.setOnInflateListener(inflateListener)
                }
                if (minerView == null) {
                    minerStub = itemView.findViewById(R.id.miner_viewstub)
                    minerStub?.setOnInflateListener(inflateListener)
                }
            }
        }

        /**
         * Declared below the constructor, but Kotlin runs property initializers before a secondary
         * constructor's body, so this is set before the stubs receive it.
         */
        private val inflateListener = ViewStub.OnInflateListener { stub, inflated ->
            if (stub.layoutResource == R.layout.item_wallet_coin) {
                assetView = inflated
                assetView?.let { view ->
                    coinIcon = view.findViewById(R.id.iv_coin)
                    coinName = view.findViewById(R.id.tv_coin)
                    coinFullName = view.findViewById(R.id.tv_coin_full)
                    coinAmount = view.findViewById(R.id.tv_amount)
                }
            } else if (stub.layoutResource == R.layout.item_wallet_miner) {
                minerView = inflated
                minerView?.let { view ->
                    minerIcon = view.findViewById(R.id.miner_icon)
                    minerName = view.findViewById(R.id.miner_name)
                    cashedValue = view.findViewById(R.id.tv_can_cashed_value)
                    waitCashValue = view.findViewById(R.id.tv_wait_cash_value)
                    totalCashValue = view.findViewById(R.id.tv_total_cash_value)
                }
            }
        }
    }

    /**
     * Fires on the press itself rather than on release, and returning true for every event stops
     * any click or long-click handling on the view.
     */
    private class ActionTouchListener(private val action: () -> Unit) : View.OnTouchListener {
        // 按下时触发动作，并消费触摸事件
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    action()
                }
            }
            return true
        }
    }

    /**
     * displayMode is compared against these two values; the setter accepts any Int.
     */
    companion object {
        // 两个头部之下的列表显示资产还是矿机
        const val DISPLAY_ASSET = 0
        const val DISPLAY_MINER = 1
    }

}
