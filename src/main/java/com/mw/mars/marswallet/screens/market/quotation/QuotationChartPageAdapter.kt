/*
 * Supplies a ViewPager with one page per entry in pageTitles, each page a vertical LinearLayout
 * holding a newly built FiveDayChart that fills it. context must be assigned before the pager
 * instantiates a page, and pageTitles drives both the page count and the titles.
 */
package com.mw.mars.marswallet.screens.market.quotation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.github.mikephil.charting.stockChart.FiveDayChart

class QuotationChartPageAdapter : PagerAdapter() {
    /**
     * Overwritten on every instantiateItem, so it only refers to the chart of the page built most
     * recently.
     */
    private var chart: FiveDayChart? = null
    internal var pageTitles: Array<String> = emptyArray()
    internal lateinit var context: Context

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int {
        return pageTitles.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        chart = FiveDayChart(context)
        chart?.initChart(false)
        linearLayout.addView(chart, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        container.addView(linearLayout)
        return linearLayout
    }

    /**
     * Pages are keyed by the layout that instantiateItem returns, so the view and the key are the
     * same object.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getPageTitle(position: Int): String {
        return pageTitles[position]
    }
}
