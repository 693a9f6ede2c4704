/*
 * Shows the detail screen for one market pair, read from a TokenPriceDto navigation argument. The
 * header shows the pair's icon and name, its price, a value prefixed with "¥", the signed change
 * percentage and the volume, high and low. Below it, a tab strip drives a pager of five
 * QuotationChartFragment pages: hour, day, week, month and year. onViewCreated builds all of this,
 * and onDestroyView detaches the pager and tabs again. The back button pops the navigation stack;
 * addListeners sets it and clearListeners removes it.
 */
package com.mw.mars.marswallet.screens.market.quotation

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.helpers.CHART_TYPE
import com.mw.mars.marswallet.core.helpers.formatTokenValueUsd
import com.mw.mars.marswallet.core.helpers.getExtraProfitRate
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.views.NoScrollViewPager
import com.mw.mars.marswallet.core.views.SimpleFragmentPagerAdapter
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.MarketRepositoryImpl
import com.mw.mars.marswallet.screens.market.MarketView
import com.mw.mars.marswallet.screens.market.QuotationChartPresenter
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.common.locale.span.SpanBuilder

/**
 * 详情页
 */
class QuotationDetailFragment : BaseFragment<QuotationChartPresenter>(), MarketView {

    /**
     * Created in onViewCreated and set to null in onDestroyView, so the adapter and its page
     * fragments are not held past the view's lifetime.
     */
    private var pagerAdapter: SimpleFragmentPagerAdapter? = null

    /**
     * Parsed on first access. arguments!! throws if the fragment was opened without an arguments
     * bundle; a bundle without the key only gives a null quotationDto.
     */
    private val args by lazy { QuotationDetailFragmentArgs.fromBundle(arguments!!) }

    private val networkErrorData = MutableLiveData<Any>()

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_quotation_detail
    }

    /**
     * The presenter is built from this fragment as its MarketView and from a new
     * MarketRepositoryImpl.
     */
    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return QuotationChartPresenter(this, MarketRepositoryImpl())
    }

    /**
     * The shared status-bar placeholder view is hidden for this screen.
     */
    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), false)
    }

    override fun addListeners() {
        val ivBack = requireView().findViewById<ImageView>(R.id.title_back)
        ivBack.setClickAction { findNavController().popBackStack() }
    }

    override fun clearListeners() {
        val ivBack = requireView().findViewById<ImageView>(R.id.title_back)
        ivBack.setOnClickListener (null)
    }

    /**
     * The cleanup runs before super.onDestroyView() so that requireView() still returns the view.
     * The pager's adapter is detached and the tab views are removed.
     */
    override fun onDestroyView() {
        pagerAdapter = null
        val pagerReports = requireView().findViewById<NoScrollViewPager>(R.id.chart_viewpager)
        pagerReports.adapter = null
        val report_tab = requireView().findViewById<TabLayout>(R.id.chart_viewpager_tab)
        report_tab.removeAllViews()
        super.onDestroyView()
    }

    /**
     * Fills the header only when a quotationDto was passed, then always builds the chart pager,
     * unless the early return below skips it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val quotationDto = args.quotationDto
        if (quotationDto != null) {
            val nameArr = quotationDto.name?.split("/")
            // Elvis binds tighter than "<", so a null name counts as size 0. A name without "/"
            // also gives fewer than two parts. Either case returns from onViewCreated entirely, so
            // the chart pager is not set up.
            if (nameArr?.size ?: 0 < 2) return
            // The part before "/" chooses the icon through AppManager.getAssetIconRes and is shown
            // as the base symbol.
            val name = nameArr!![0]
            // The icon goes on the title's left side; the top, right and bottom drawables are
            // cleared.
            requireView().findViewById<TextView>(R.id.tv_title).setCompoundDrawablesWithIntrinsicBounds(
                DrawableHelper.getDrawable(requireContext(), AppManager.getAssetIconRes(name)),
                null, null, null
            )
            // Two colours are used: for "BTC/USDT", "BTC" is drawn in qsWhite and "/USDT" in
            // color_c6c6c6.
            requireView().findViewById<TextView>(R.id.tv_title).text = SpanBuilder(name, ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.qsWhite)))
                    .apply { append("/${nameArr[1]}", ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_c6c6c6))) }
            requireView().findViewById<TextView>(R.id.tv_token_balance).text = quotationDto.price.toString()
            requireView().findViewById<TextView>(R.id.tv_rmb_balance).text = "¥ ${formatTokenValueUsd(quotationDto)}"
            // Zero counts as a rise: it gets '+' and the up background. A ratio of -0.015 reads
            // "-1.5%".
            val changeRatio = parseBigDecimalOrZero(quotationDto.changeRatio).movePointRight(2).toDouble()
            requireView().findViewById<TextView>(R.id.tv_float_rate).text = StringBuilder().apply {
                if (changeRatio >= 0.0) {
                    append('+')
                    append(changeRatio)
                } else {
                    append('-')
                    append(Math.abs(changeRatio))
                }
                append('%')
            }.toString()
            // The same >= 0.0 test picks the background, so the sign and the colour always agree.
            requireView().findViewById<TextView>(R.id.tv_float_rate).background = ContextCompat.getDrawable(requireContext(),
                    if (changeRatio >= 0.0) R.drawable.bg_quotation_up
                    else R.drawable.bg_quotation_down
            )
            // A null volume, high or low is formatted as an empty string rather than "null".
            requireView().findViewById<TextView>(R.id.tv_trades_num).text = String.format(getString(R.string.quotation_volume), quotationDto.volume ?: "")
            requireView().findViewById<TextView>(R.id.tv_heightest_price).text = String.format(getString(R.string.quotation_higest), quotationDto.high ?: "")
            requireView().findViewById<TextView>(R.id.tv_lowest_price).text = String.format(getString(R.string.quotation_lowest), quotationDto.low ?: "")
        }
        // The five pages share the same symbol, which is the full pair name with its "/". They
        // also share the same price, converted to a double, which is 0.0 when price is null. Only
        // "chartTime" differs between them.
        val titles = ArrayList<QuotationChartFragment>()
        val hourFrag = QuotationChartFragment::class.java.newInstance()
        hourFrag.arguments = Bundle().apply {
            putInt("chartTime", CHART_TYPE.HOUR.value)
            putString("symbol", args.quotationDto?.name)
            putDouble("price", args.quotationDto?.price?.parseBigDecimalOrZero()?.toDouble() ?: 0.0)
        }
        titles.add(hourFrag)
        val dayFrag = QuotationChartFragment::class.java.newInstance()
        dayFrag.arguments = Bundle().apply {
            putInt("chartTime", CHART_TYPE.DAY.value)
            putString("symbol", args.quotationDto?.name)
            putDouble("price", args.quotationDto?.price?.parseBigDecimalOrZero()?.toDouble() ?: 0.0)
        }
        titles.add(dayFrag)
        val weekFrag = QuotationChartFragment::class.java.newInstance()
        weekFrag.arguments = Bundle().apply {
            putInt("chartTime", CHART_TYPE.WEEK.value)
            putString("symbol", args.quotationDto?.name)
            putDouble("price", args.quotationDto?.price?.parseBigDecimalOrZero()?.toDouble() ?: 0.0)
        }
        titles.add(weekFrag)
        val monthFrag = QuotationChartFragment::class.java.newInstance()
        monthFrag.arguments = Bundle().apply {
            putInt("chartTime", CHART_TYPE.MONTH.value)
            putString("symbol", args.quotationDto?.name)
            putDouble("price", args.quotationDto?.price?.parseBigDecimalOrZero()?.toDouble() ?: 0.0)
        }
        titles.add(monthFrag)
        val yearFrag = QuotationChartFragment::class.java.newInstance()
        yearFrag.arguments = Bundle().apply {
            putInt("chartTime", CHART_TYPE.YEAR.value)
            putString("symbol", args.quotationDto?.name)
            putDouble("price", args.quotationDto?.price?.parseBigDecimalOrZero()?.toDouble() ?: 0.0)
        }
        titles.add(yearFrag)
        // The labels must stay in the same order as the fragments, because the adapter pairs a
        // page with its title by index.
        val titlesStr = arrayOf(requireContext().getString(R.string.unit_hour),
                requireContext().getString(R.string.unit_day),
                requireContext().getString(R.string.unit_week),
                requireContext().getString(R.string.unit_month),
                requireContext().getString(R.string.unit_year)
        )
        pagerAdapter = SimpleFragmentPagerAdapter(
                childFragmentManager,
                titles.toTypedArray(),
                titlesStr
        )
        requireView().findViewById<NoScrollViewPager>(R.id.chart_viewpager).adapter = pagerAdapter
        // With a limit of 1, the pager keeps one page on each side of the current page alive.
        requireView().findViewById<NoScrollViewPager>(R.id.chart_viewpager).offscreenPageLimit = 1
        requireView().findViewById<NoScrollViewPager>(R.id.chart_viewpager).setNoScroll(false)
        // The tab strip takes its tabs from the pager's adapter titles and stays in step with page
        // changes.
        requireView().findViewById<TabLayout>(R.id.chart_viewpager_tab).setupWithViewPager(requireView().findViewById(R.id.chart_viewpager))
        // The screen opens on the hour chart, with no scroll animation.
        requireView().findViewById<NoScrollViewPager>(R.id.chart_viewpager).setCurrentItem(0, false)
    }
}
