/*
 * Shows the wallet home screen: a paged banner of asset cards, a tab header that switches one
 * RecyclerView between a coin adapter and a miner adapter, and miner and withdraw indicators. Data
 * flows one way: MainWalletPresenter and app-wide LiveData buses post into MainWalletViewModel,
 * and its observers rebuild bannerItems and the adapters. User actions go back through the
 * presenter (privacy toggle) or through navigation and preference writes (sort). The banner's side
 * margins follow the AppBarLayout scroll offset, so the pager widens as the header collapses.
 * adjustBannerMargin applies the margins only while the pager is idle and the fragment is visible.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.core.entities.AuthResultDto
import com.mw.mars.marswallet.core.entities.GetMinerWalletInfoDto
import com.mw.mars.marswallet.core.entities.MinerStatisticInfo
import com.mw.mars.marswallet.core.entities.SyncUtxoDto
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.entities.WithDrawInfoDto
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.extensions.ioToMain
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.ASSET_SORT
import com.mw.mars.marswallet.core.helpers.HasMinerAuth
import com.mw.mars.marswallet.core.helpers.IfCanWithDraw
import com.mw.mars.marswallet.core.helpers.IsMinerWallet
import com.mw.mars.marswallet.core.helpers.MINER_SORT
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.SyncStatus
import com.mw.mars.marswallet.core.helpers.TxDetailLinks
import com.mw.mars.marswallet.core.helpers.WithDrawResult
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.core.helpers.formatAmountRmb
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.BalanceSyncScheduler
import com.mw.mars.marswallet.core.utils.FadeAnimUtils
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.LogUtils.Logger
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.viewmodel.MainWalletViewModel
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.widget.ItemClickListener
import com.dallelin.ui.widget.ListSelectDialog
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_main_page.*
import org.jetbrains.anko.dip
import java.math.BigInteger
import java.util.concurrent.TimeUnit

class MainWalletFragment : BaseFragment<MainWalletPresenter>() {

    /**
     * Set in initViewModels before any observer or binder reads it.
     */
    private lateinit var viewModel: MainWalletViewModel;

    /**
     * Both adapters are nulled in onDestroyView, so the null-checked refresh calls become no-ops
     * until initRecycler builds them again.
     */
    private var coinAdapter: CoinAdapter? = null
    private var minerAdapter: MinerAdapter? = null
    /**
     * 0 means the coin tab and 1 the miner tab; it selects the recycler adapter, the sort
     * preference key and the sort options offered.
     */
    private var tabIndex = 0

    private fun setUtxoWithdrawVisible(visible: Boolean) {
        utxoWithdraw.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setMinerWalletIconVisible(visible: Boolean) {
        iv_miner_wallet.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_main_page
    }

    /**
     * Hides the placeholder and picks the status bar mode from whether the banner still has a
     * positive left margin, the same test the offset listener repeats after each scroll.
     */
    override fun initStatusBar(statusPlaceView: View) { //设置状态栏颜色
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), bannerLeftMargin > 0)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return MainWalletPresenter(this, WalletMultiCoinRepositoryImpl())
    }

    override fun initViewModels(provider: ViewModelProvider): MutableList<ViewModel> {
        // Keyed by the class's simple name, so the provider returns the same instance for this
        // owner whenever it is asked again.
        viewModel = provider.get(MainWalletViewModel::class.java.simpleName, MainWalletViewModel::class.java)
        // The presenter posts to the view model through null checks, so nothing it posts arrives
        // before this call.
        presenter?.setViewModel(viewModel)

        // Only true opens the dialog; posting false does not close one that is showing.
        viewModel.privacyModeDialog.observe(this, Observer {
            if (it) {
                showActivatePrivacyModeDialog()
            }
        })

        // Each privacy change rebinds the banner and tells both adapters to hide or show amounts.
        viewModel.isPrivacyMode.observe(this, Observer {
            refreshAdapters(it)
        })

        // Full replacement: the list is cleared and refilled from the posted cards, and the
        // presenter always posts at least one holder.
        viewModel.assetCards.observe(this, Observer {
            bannerItems.clear()
            bannerItems.addAll(it)
            updateBannerItems()
        })

        viewModel.walletAssets.observe(this, Observer {
            refreshCoinList(it)
        })

        viewModel.minerStatuses.observe(this, Observer {
            refreshMinerList(it)
        })

        // Re-reads the MARS asset from AppManager and puts it into card 0, or adds it as the only
        // card when the list is empty, then redraws the pages.
        viewModel.utxoAmount.observe(this, Observer {
            val marsAsset = AppManager.getWalletAsset(ASSET.MARS.value)
            // 更新默认空占位数据
            if (bannerItems.isEmpty()) {
                bannerItems.add(AssetNameHolder(marsAsset))
            } else {
                bannerItems[0].setAsset(marsAsset)
            }
            // 刷新多币种首页数据
            refreshBannerPager()
        })

        // The total value only changes the rendered text, so the pages are redrawn without
        // rebuilding the items.
        viewModel.totalValueUsd.observe(this, Observer {
            refreshBannerPager()
        })

        return mutableListOf(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A pending link in TxDetailLinks is used once: navigate to it, then clear it so a later
        // onCreate does not navigate again.
        if (TxDetailLinks.pendingUri != null) {
            findNavController()?.navigate(TxDetailLinks.pendingUri!!, navOptions { })
            TxDetailLinks.pendingUri = null
        }
        // Registered once per fragment instance, with the fragment rather than its view as
        // lifecycle owner.
        observeLiveData()
    }

    /**
     * Detaches the pager pages, the recycler adapter and the animator so the destroyed view tree
     * is not held; onViewCreated builds them again.
     */
    override fun onDestroyView() {
        viewModel.unbind(this)
        asset_card_banner.viewPager.removeAllViews()
        asset_card_banner.removeAllViews()
        wallet_recycler.adapter = null
        coinAdapter = null
        minerAdapter = null
        tv_miner_wallet_poptip.clearAnimation()
        tipAnimator = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after layout. bannerRect is filled once from the first card's
        // on-screen bounds, and its left edge becomes the starting margin; while the rect is
        // empty, the offset listener skips its work.
        asset_card_banner.post {
            // 获取控件坐标
            if (bannerRect.isEmpty && view != null) {
                // 只需计算一次
                if (asset_card_banner.childCount > 0) {
                    asset_card_banner.getChildAt(0)?.getGlobalVisibleRect(bannerRect)
                    bannerLeftMargin = bannerRect.left
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleView()
        initBanner()
        initRecyclerHeader()
        initRecycler()
    }

    private var bannerCurrentPosition: Int = 0
    /**
     * Last ViewPager scroll state; margins are applied only while it equals SCROLL_STATE_IDLE.
     */
    private var scrollState = 0
    private @Volatile
    /**
     * Sync tip animator; updateSyncIndicator cancels and clears it, and onDestroyView drops it.
     */
    var tipAnimator: ObjectAnimator? = null
    /**
     * 16dp in pixels; the margin may go down to -cardMarginDp, which widens the pager past its
     * edges when the header is collapsed.
     */
    private var cardMarginDp = MarsApplication.instance.dip(16)
    /**
     * Global bounds of the first card, measured once in onResume; its left and top scale the
     * margin change.
     */
    private var bannerRect = Rect()
    /**
     * Current left and right margin of the pager in pixels. It starts at 26dp and is moved by the
     * app bar offset.
     */
    private var bannerLeftMargin = MarsApplication.instance.dip(26)
    /**
     * App bar offset at the last applied change, so each callback works on the difference from it.
     */
    private var lastOffsetY = 0

    override fun addListeners() {
        asset_card_banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Margin changes wait for idle so the pager is not resized mid-swipe; an adjustment
            // held back while dragging is applied here.
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    adjustBannerMargin()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Dims every page to 0.3 alpha except the one whose title tag equals the selected
            // card's asset id, which gets 1.0; bindBannerItem sets those tags. Any exception while
            // walking the pages is printed and ignored.
            override fun onPageSelected(position: Int) {
                bannerCurrentPosition = position
                try {
                    val viewpager = asset_card_banner?.viewPager
                    if (viewpager != null) {
                        // Checks the position against the adapter count before indexing
                        // bannerItems.
                        if (bannerCurrentPosition < (viewpager.adapter?.count ?: 0)) {
                            for (container in viewpager.children) {
                                val titleView = container.findViewById<TextView>(R.id.tv_title_amount)
                                val cardViewPageEidk = container.findViewById<View>(R.id.eidk_cardview)
                                if (cardViewPageEidk != null) {
                                    cardViewPageEidk.alpha = if (titleView.tag == bannerItems[position].asset?.assetId) 1.0f else 0.3f
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Removed again in clearListeners.
        wallet_main_appbar.addOnOffsetChangedListener(recyclerOffsetListener)
    }

    override fun clearListeners() {
        asset_card_banner.setOnPageChangeListener(null)
        wallet_main_appbar.removeOnOffsetChangedListener(recyclerOffsetListener)
    }

    private @Volatile
    /**
     * Backing list for the banner pages. It is changed by the main-thread LiveData observers and
     * handed to setBannerData in updateBannerItems.
     */
    var bannerItems = ArrayList<AssetNameHolder>()

    /**
     * Lazy, so addListeners and clearListeners pass the same listener instance.
     */
    private val recyclerOffsetListener by lazy {
        object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, p1: Int) {
                // p1 is 0 when the app bar is fully expanded and -totalScrollRange when fully
                // collapsed; only the change since the last applied offset is used.
                val offsetY = p1 - lastOffsetY
                Logger.log("banner scroll, p1=$p1, lastOffsetY=$lastOffsetY, offsetY=$offsetY, totalScrollRange=${layout.totalScrollRange}")
                // Skips until onResume has measured the card, and ignores callbacks with no
                // movement; lastOffsetY is updated only past this check.
                if (bannerRect.isEmpty || bannerRect.top == 0 || offsetY == 0) {
                    return
                }

                lastOffsetY = p1

                if (asset_card_banner.viewPager == null) return

                // Maps vertical scroll linearly onto the margin: scrolling by the card's top
                // distance moves the margin by left + cardMarginDp. Example: left=78,
                // cardMarginDp=48, top=300, offsetY=-30 gives 126*-30/300 = -12.6, which integer
                // division truncates to -12.
                val offsetDragY: Int = (bannerRect.left + cardMarginDp) * offsetY / bannerRect.top

                bannerLeftMargin += offsetDragY
                // Clamped to [-cardMarginDp, bannerRect.left]; the exact expanded and collapsed
                // offsets then snap to those ends, so truncation drift cannot leave the margin in
                // between.
                if (bannerLeftMargin < -cardMarginDp) {
                    bannerLeftMargin = -cardMarginDp
                }
                if (bannerLeftMargin > bannerRect.left) {
                    bannerLeftMargin = bannerRect.left
                }
                if (p1 == 0) {
                    bannerLeftMargin = bannerRect.left
                } else if (p1 == -layout.totalScrollRange) {
                    bannerLeftMargin = -cardMarginDp
                }

                adjustBannerMargin()

                // The status bar mode follows whether the card still has a positive margin.
                StatusBarHelper.setStatusBarMode(requireActivity(), bannerLeftMargin > 0)
            }
        }
    }

    /**
     * Alerts only when BalanceSyncScheduler refuses the sync request.
     */
    private fun checkSyncAllowedAlert() {
        if (!BalanceSyncScheduler.INSTANCE.requestSync()) {
            showAlert(getString(com.mw.mars.marswallet.mainnet.R.string.cannot_sync_in_transout))
        }
    }

    private fun initRecycler() {
        // Item clicks go through onAssetClicked, which first checks that the asset has a wallet
        // status.
        coinAdapter = CoinAdapter(requireActivity(), object : BaseRecyclerAdapter.OnItemClickListener<WalletAsset> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, itemView: View, item: WalletAsset, pos: Int) {
                onAssetClicked(item)
            }
        })

        minerAdapter = MinerAdapter(requireActivity())

        wallet_recycler.layoutManager = LinearLayoutManager(wallet_recycler.context)
        // Uses the trans_margin_divider drawable when it resolves; otherwise the decoration keeps
        // its default divider.
        DividerItemDecoration(wallet_recycler.context, DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(wallet_recycler.context, R.drawable.trans_margin_divider)?.let {
                setDrawable(it)
            }
            wallet_recycler.addItemDecoration(this)
        }

        // Picks the adapter for the current tab; initRecyclerHeader runs just before this and has
        // reset tabIndex to 0.
        wallet_recycler.adapter = if (tabIndex == 1) minerAdapter else coinAdapter
    }

    private fun initTitleView() {
        wallet_page_titlebar.findViewById<ImageView>(R.id.iv_utxo)?.setClickAction {
            navigate(R.id.utxoFragment, null, navOptions { })
        }

        // Starts from the cached AppManager.dirty flag; the minerWalletInfo observer updates it
        // later.
        setMinerWalletIconVisible(visible = AppManager.dirty)
        iv_miner_wallet?.setClickAction {
            showMinerTip()
        }
    }

    private fun initBanner() {
        // Ensures a placeholder card exists before the banner first renders; pages are then bound
        // through bindBannerItem.
        updateBannerItems()
        asset_card_banner.loadImage { banner, items, view, position ->
            bindBannerItem(items as? AssetNameHolder, view, position)
        }
    }

    private fun initRecyclerHeader() {
        // The header always starts on the coin tab; the miner tab label stays hidden until
        // bindMinerStatistic sees at least one miner.
        tabIndex = 0
        // assets tab
        tv_title_amount2.setClickAction {
            // With the miner tab hidden there is nothing to switch back from, so the click is
            // ignored.
            if (tv_title_miner.visibility == View.VISIBLE) {
                switchTab(0)
            }
        }
        tv_title_amount2.typeface = Typeface.defaultFromStyle(if (tabIndex == 0) Typeface.BOLD else Typeface.NORMAL)
        // miner tab
        tv_title_miner.visibility = View.GONE
        tv_title_miner.setClickAction { switchTab(1) }
        tv_title_miner.typeface = Typeface.defaultFromStyle(if (tabIndex == 1) Typeface.BOLD else Typeface.NORMAL)

        // 添加资产
        iv_coin_add?.setClickAction {
            navigate(R.id.addCoinFragment, null, navOptions { })
        }

        // 排序方式
        refreshSortLabel()
        tv_sort.setClickAction {
            // Option order matters: the dialog stores the chosen position as the sort type, so
            // index 0 is by name and index 1 is by value or by total cash.
            val types = if (tabIndex == 0) arrayOf(R.string.sort_by_name, R.string.sort_by_value) else arrayOf(R.string.sort_by_name, R.string.sort_by_total_cash)
            showSortDialog(tabIndex, types)
        }
    }

    /**
     * A repeat of the current index is ignored; an index other than 0 or 1 changes tabIndex but
     * leaves the views as they are.
     */
    private fun switchTab(index: Int) {
        val oldIndex = this.tabIndex
        if (oldIndex == index) return

        this.tabIndex = index

        when (index) {
            // assets tab
            0 -> {
                tv_title_amount2.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_title_miner.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                miner_statistic_layout.visibility = View.GONE
                wallet_recycler.adapter = coinAdapter
            }
            // miner tab
            1 -> {
                tv_title_amount2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_title_miner.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                miner_statistic_layout.visibility = View.VISIBLE
                wallet_recycler.adapter = minerAdapter
            }
        }
        refreshSortLabel()
    }

    private fun refreshSortLabel() {
        // The label comes from the stored preference for the current tab; any value other than the
        // BALANCE or TOTALCASH code shows the name label.
        tv_sort.text = when (tabIndex) {
            0 -> {
                getString(if (PreferencesManager.getInt("KEY_ASSET_SORT_TYPE") == ASSET_SORT.BALANCE.value) R.string.sort_by_value else R.string.sort_by_name)
            }
            1 -> {
                getString(if (PreferencesManager.getInt("KEY_MINER_SORT_TYPE") == MINER_SORT.TOTALCASH.value) R.string.sort_by_total_cash else R.string.sort_by_name)
            }
            else -> {
                getString(R.string.sort_by_name)
            }
        }
    }

    private fun refreshBannerPager() {
        // Keeps up to three pages on each side alive and redraws the existing pages; nothing
        // happens before the pager exists.
        asset_card_banner.viewPager?.run {
            offscreenPageLimit = 3
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * sortType is the tab index. The chosen position is stored and the label updated, then a
     * refresh is forced: for coins by emitting into the UTXO subject that the presenter's
     * debounced asset pipeline merges, for miners by re-emitting the adapter's current items into
     * subMinerResult so they pass through the sort again.
     */
    private fun showSortDialog(sortType: Int, pTypes: Array<Int>) {
        ListSelectDialog(requireActivity(), R.style.transparentFrameWindowStyle, object : ItemClickListener() {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (sortType) {
                    0 -> {
                        PreferencesManager.putInt("KEY_ASSET_SORT_TYPE", position)
                        tv_sort.text = requireContext().getString(if (position == 1) R.string.sort_by_value else R.string.sort_by_name)
                        // force update
                        AppManager.getUtxoSubjectValue().onNext(1)
                    }
                    1 -> {
                        PreferencesManager.putInt("KEY_MINER_SORT_TYPE", position)
                        tv_sort.text = requireContext().getString(if (position == 1) R.string.sort_by_total_cash else R.string.sort_by_name)
                        // force update
                        minerAdapter?.items?.let { WalletListener.subMinerResult.onNext(it) }
                    }
                    else -> {
                    }
                }
            }
        }, pTypes.map { getString(it) }.toMutableList()).show()
    }

    private fun refreshMinerList(items: List<MinerStatusDTO>?) {
        minerAdapter?.run {
            setItems(items)
        }
    }

    private fun refreshCoinList(items: List<WalletAsset>?) {
        coinAdapter?.setItems(items)
    }

    // region Navigation & Progress
    private fun onAssetClicked(item: WalletAsset) {
        // Opening the wallet needs a matching wallet status from AppManager; without one, a
        // generic error is shown instead.
        val status = AppManager.getWalletStatuses().firstOrNull { it.assetID == item.assetId }
        if (status == null) {
            showAlert(getString(R.string.common_error))
        } else {
            navigateWallet(item)
        }
    }

    private fun showMinerTip() {
        // Fades the tip in, then after 1500 ms hands it to FadeOutConsumer on the main thread;
        // bindUntilEvent ends the timer if the lifecycle event comes first.
        tv_miner_wallet_poptip.run {
            visibility = View.VISIBLE
            FadeAnimUtils.fade(this, 0f, 1.0f, null)
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .ioToMain()
                .compose(presenter?.bindUntilEvent())
                .subscribe(FadeOutConsumer(this))
        }
    }

    /**
     * Exposes the presenter to BannerPrivacyToggle.
     */
    fun getFragmentPresenter() = presenter

    /**
     * Null assets are ignored; BannerAssetNavigate calls this.
     */
    fun navigateWalletOf(asset: WalletAsset?) = asset?.let { navigateWallet(it) }

    private fun navigateWallet(item: WalletAsset) {
        // Passes the asset id and name under the keys assetID and assetName.
        val bundle = Bundle().apply {
            putString("assetID", item.assetId)
            putString("assetName", item.assetName)
        }
        navigate(R.id.walletFragment, bundle, navOptions { })
    }
    // endregion

    //region Helpers
    @Synchronized
    private fun updateBannerItems() {
        // An empty list gets a single placeholder holder with a null asset, so the banner always
        // has a page. The data is then reset, the pages redrawn, the previous selection restored
        // and the margin re-applied.
        if (bannerItems.isEmpty()) {
            bannerItems.add(AssetNameHolder(null))
        }

        asset_card_banner.setBannerData(R.layout.asset_card_banner_item, bannerItems)
        // 刷新page内容
        refreshBannerPager()
        // 切回原来的位置
        asset_card_banner.setBannerCurrentItem(this.bannerCurrentPosition)
        adjustBannerMargin()
    }

    /**
     * Binds one page, which is fully opaque only when it is the current item. For a real asset it
     * fills the title, the amount with its unit and the RMB value, masks the numbers when privacy
     * mode is on, and makes the card open the wallet. A placeholder page gets no text.
     */
    private fun bindBannerItem(item: AssetNameHolder?, containerView: View, position: Int) {
        containerView.findViewById<View>(R.id.eidk_cardview)?.run {
            alpha = if (this@MainWalletFragment.asset_card_banner.bannerCurrentItem == position) 1.0f else 0.3f
        }

        val asset = item?.asset
        if (asset != null) {
            // 资产名称
            val leftTitle = AppManager.getAssetGroupName(requireContext(), asset.assetName) + requireContext().getString(R.string.asset_total_amount)
            containerView.findViewById<TextView>(R.id.tv_title_amount).run {
                text = leftTitle
                // onPageSelected compares this tag with the selected card's asset id to decide
                // which page is opaque.
                tag = asset.assetId
            }

            // 设置隐私眼睛
            var isPrivacyMode = viewModel.isPrivacyMode.value ?: false
            containerView.findViewById<TextView>(R.id.tv_privacy_mode)?.let {
                it.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    DrawableHelper.getDrawable(
                        requireContext(), if (isPrivacyMode) {
                            R.drawable.ic_eye_close_white
                        } else {
                            R.drawable.ic_eye_white
                        }
                    ), null
                )
                // The toggle goes through the presenter, which may show a confirmation dialog
                // instead of switching.
                it.setClickAction {
                    isPrivacyMode = !isPrivacyMode
                    presenter?.togglePrivacyMode()
                }
            }

            // 设置资产数量
            setAmountText(
                asset.balance.toInt(),
                containerView.findViewById(R.id.tv_amount),
                if (isPrivacyMode) {
                    "******"
                } else {
                    // The unmasked text is the balance formatted by convertToMarsString, and the
                    // unit comes from normalizeAssetId applied to the asset name.
                    asset.balance.convertToMarsString().toString()
                },
                AppManager.normalizeAssetId(asset.assetName)
            )

            val value = AppManager.getAssetValue(asset.assetId)
            // 设置等值数额
            containerView.findViewById<TextView>(R.id.tv_amount_dollar).text = if (!isPrivacyMode) {
                "≈ ¥" + value.formatAmountRmb()
            } else {
                "******"
            }

            // 点击卡片对应的item可进入钱包操作
            containerView.setClickAction { navigateWallet(asset) }
        }

        // sync icon
        containerView.findViewById<ImageView>(R.id.iv_syncUtxo)?.run {
            // Only the MARS card shows the sync control; its click asks BalanceSyncScheduler for a
            // sync and alerts if refused.
            visibility = if (asset?.assetId == ASSET.MARS.value) View.VISIBLE else View.GONE
            setClickAction { checkSyncAllowedAlert() }
            if (visibility == View.VISIBLE) {
                updateSyncIndicator(containerView)
            }
        }
    }

    private fun bindMinerStatistic(info: MinerStatisticInfo) {
        // The miner tab label appears only when at least one miner exists.
        tv_title_miner.visibility = if (info.totalNum > 0) View.VISIBLE else View.GONE

        // 在线数 / 总数
        val onlineTotal = SpannableString("${info.onlineNum} / ${info.totalNum}")
        val onlineSpan = ForegroundColorSpan(Color.parseColor("#DFA74C"))
        val totalSpan = ForegroundColorSpan(Color.parseColor("#F4C16E"))
        // Two colour spans split at the slash: the online count and its space get one span, and
        // the slash to the end gets the other. For "3 / 5" the slash is at index 2, giving ranges
        // [0,2) and [2,5).
        onlineTotal.setSpan(onlineSpan, 0, onlineTotal.indexOf("/"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        onlineTotal.setSpan(totalSpan, onlineTotal.indexOf("/"), onlineTotal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        recycler_header_layout.findViewById<TextView>(R.id.tv_online_total)?.text = onlineTotal

        // 收益渐变文字
        recycler_header_layout.findViewById<TextView>(R.id.tv_profit_total)?.run {
            text = "${info.cashedTotal} / ${info.uncashTotal} / ${info.allTotal}"
            val textSize = paint.textSize
            // The gradient width is character count times text size, not a measured width; for
            // example, 20 characters at 36px span 720px, and CLAMP holds the end colour beyond
            // that.
            val gradientWidth = text.length * textSize
            paint.shader = LinearGradient(
                0f, 0f, gradientWidth, 0f,
                Color.parseColor("#F4C16E"), Color.parseColor("#DFA74C"),
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * Paints the text with a vertical gradient one text size tall, then appends a space and the
     * unit at a reduced relative size; a null unit leaves only the trailing space.
     */
    private fun setAmountText(amount: Int, textView: TextView?, amountText: String, unit: String?) {
        textView?.run {
            val textSize = paint.textSize
            val startColor = ContextCompat.getColor(requireContext(), R.color.color_amount_start)
            val endColor = ContextCompat.getColor(requireContext(), R.color.color_amount_end)
            paint.shader = LinearGradient(0f, 0f, 0f, textSize, startColor, endColor, Shader.TileMode.CLAMP)
            // 数额后接缩小的单位
            val builder = SpanBuilder(amountText)
            builder.append(" ")
            builder.append(unit ?: "", RelativeSizeSpan(0.78571427f))
            text = builder
        }
    }

    /**
     * Called by the isPrivacyMode observer; rebuilding the banner items makes every card rebind
     * with the new state.
     */
    fun refreshAdapters(isPrivacyMode: Boolean) {
        updateBannerItems()
        coinAdapter?.setBalanceHidden(isPrivacyMode)
        minerAdapter?.setHiddenAmount(isPrivacyMode)
    }

    /**
     * Activate closes the alert and turns privacy mode on through the presenter; cancel does
     * nothing, so the mode stays off.
     */
    fun showActivatePrivacyModeDialog() {
        showAlert(
            getString(R.string.common_security_mode_message), getString(R.string.activate), {
                dismissAlert()
                presenter?.setPrivacyMode(true)
            }, getString(R.string.common_security_mode_title), getString(R.string.cancel), {}
        )
    }

    private fun adjustBannerMargin() {
        // Applies bannerLeftMargin only when the fragment is visible, the pager is idle and the
        // value differs from the current left margin, which avoids a layout pass when nothing
        // changed.
        if (!isVisible || scrollState != ViewPager.SCROLL_STATE_IDLE) {
            return
        }

        val pager = asset_card_banner.viewPager ?: return
        if (((pager.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) == bannerLeftMargin) {
            return
        }

        (pager.layoutParams as RelativeLayout.LayoutParams).apply {
            // Both margins get the same value so the pager stays centred; reassigning layoutParams
            // requests a new layout.
            leftMargin = bannerLeftMargin
            rightMargin = leftMargin
            pager.left = 0
            pager.right = 0
            pager.layoutParams = this
        }
    }

    private fun observeLiveData() {
        // Price updates rebind the banner so the shown values refresh.
        AppManager.tokenPriceLiveData.observe(this, Observer {
            updateBannerItems()
        })

        // Sets three AppManager flags from the DTO: dirty from value against MinerWallet,
        // tokensLoaded from status against HasAuth, and rescanning from canWithdraw against
        // CanWithDraw, with null fields counting as false. A dirty wallet then requests miner
        // status, and withdraw shows only when all three are true. A dirty wallet without
        // tokensLoaded requests withdraw authentication.
        LiveDataBus.instance.with("minerWalletInfo", GetMinerWalletInfoDto::class.java)
            .observe(this, Observer<GetMinerWalletInfoDto> {
                AppManager.dirty = it.value != null && it.value == IsMinerWallet.MinerWallet.value
                AppManager.tokensLoaded = it.status != null && it.status == HasMinerAuth.HasAuth.value
                AppManager.rescanning = it.canWithdraw != null && it.canWithdraw == IfCanWithDraw.CanWithDraw.value
                if (AppManager.dirty) {
                    AppManager.wallet?.getMinerStatus()
                }

                setMinerWalletIconVisible(AppManager.dirty)
                setUtxoWithdrawVisible(AppManager.dirty && AppManager.tokensLoaded && AppManager.rescanning)

                if (AppManager.dirty && !AppManager.tokensLoaded) {
                    AppManager.wallet?.getWithdrawAuthentication("")
                    Logger.log("请求激活")
                }
            })

        // Stores whether authentication succeeded; withdraw shows only with that result and the
        // rescanning flag.
        LiveDataBus.instance.with("minerAuthResult", AuthResultDto::class.java).observe(this, Observer<AuthResultDto> {
            val hasAuth = it.status == Status.STATUS_OK.value
            PreferencesManager.putBoolean("KEY_IF_AUTH", hasAuth)
            setUtxoWithdrawVisible(hasAuth && AppManager.rescanning)
        })

        LiveDataBus.instance.with("minerStatistical", MinerStatisticInfo::class.java).observe(this, Observer {
            Logger.log("矿工统计信息监听")
            bindMinerStatistic(it)
        })

        // Success shows an alert, hides the withdraw control and reloads miner status; an error
        // shows the no-amount message; other statuses are ignored.
        LiveDataBus.instance.with("withdrawResult", WithDrawInfoDto::class.java).observe(this, Observer {
            Logger.log("接收到提现结果回调")
            when (it?.status) {
                WithDrawResult.WithDrawSuccess.value -> {
                    showWithdrawSuccessDialog()
                    AppManager.wallet?.getMinerStatus()
                }

                WithDrawResult.WithDrawError.value -> {
                    showWithdrawNoAmount(getString(R.string.withdraw_noamout))
                }
            }
        })

        WalletListener.subSyncUtxoAmount
            .observe(this, Observer<SyncUtxoDto> {
                Log.e("sync", "subSyncUtxoAmount, available=${it.available}, isSyncing=${AppManager.loadingWallet}")
                // A missing available amount is posted as zero; a non-numeric string makes
                // BigInteger throw inside the observer.
                val balance = if (it.available != null) BigInteger(it.available) else BigInteger.ZERO
                // postValue delivers the value on the main thread, where the utxoAmount observer
                // refreshes the MARS card.
                viewModel.utxoAmount.postValue(balance)
            })

        // Status changes are only logged.
        WalletListener.subSyncUtxoStatus
            .observe(this, SyncLogger)
    }

    private fun showWithdrawSuccessDialog() {
        val success = getString(R.string.withdraw_success)
        showAlert(success)
        utxoWithdraw.hideProgress()
        utxoWithdraw.visibility = View.GONE
    }

    private fun showWithdrawNoAmount(message: String) {
        val noamount = getString(R.string.withdraw_noamout)
        showAlert(noamount)
        utxoWithdraw.hideProgress()
    }


    private fun updateSyncIndicator(containerView: View?) {
        // The status is read for the log line; whatever its value, the method then cancels the tip
        // animator, clears the icon animation and hides the sync text.
        val syncStatus = WalletListener.subSyncUtxoStatus.value ?: SyncStatus.SYNC_INIT
        containerView?.run {
            val tvSyncUtxo = containerView.findViewById<TextView>(R.id.tv_syncUtxo)
            val ivSyncUtxo = containerView.findViewById<ImageView>(R.id.iv_syncUtxo)
            val tvTitle = containerView.findViewById<TextView>(R.id.tv_title_amount)

            Logger.log("sync, 当前同步状态：${syncStatus.name}, tag=${tvTitle.text}")

            tipAnimator?.cancel()
            ivSyncUtxo?.clearAnimation()
            tipAnimator = null
            tvSyncUtxo?.visibility = View.GONE
        }
    }
    //endregion
}

/**
 * Shared observer that logs each sync status together with AppManager.loadingWallet.
 */
internal object SyncLogger : Observer<SyncStatus> {

    override fun onChanged(subSyncUtxoStatus: SyncStatus) {
        Log.e("sync", "isSyncing=${AppManager.loadingWallet}, subSyncUtxoStatus=$subSyncUtxoStatus")
    }
}
