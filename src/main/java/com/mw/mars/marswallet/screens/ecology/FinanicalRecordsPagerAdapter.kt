/*
 * Builds ViewPager pages of staking records for in-progress, completed and failed entries, and
 * splits one record list among them. Each page is a vertical LinearLayout holding a header view
 * above a RecyclerView, and its adapter and header are kept in fields chosen by position.
 * updateRecords filters the same list into each live adapter and shows a header only where rows
 * exist. destroyItem clears its position's fields, so updateRecords skips pages that are not
 * instantiated.
 */
package com.mw.mars.marswallet.screens.ecology

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.mw.mars.marswallet.core.entities.dto.StakingRecordStatus
import com.mw.mars.marswallet.core.entities.dto.StakingStatusDTO
import com.mw.mars.marswallet.mainnet.R

class FinanicalRecordsPagerAdapter(curContext: Context, private var titles: ArrayList<String>) : PagerAdapter() {

    private val context: Context = curContext

    /**
     * Any instantiateItem call creates all three when missing, so a page not yet shown can still
     * receive records.
     */
    private var progressAdapter: FinanicalRecordsAdapter? = null
    private var completeAdapter: FinanicalRecordsAdapter? = null
    private var failureAdapter: FinanicalRecordsAdapter? = null

    /**
     * Set only when the page for that position is created and null otherwise, so updateRecords
     * leaves that page's visibility alone.
     */
    private var progressEmptyView: View? = null
    private var completeEmptyView: View? = null
    private var failureEmptyView: View? = null

    override fun getCount(): Int = titles.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view == any

    override fun getPageTitle(position: Int) = titles[position]


    /**
     * Position 0 maps to in-progress, 1 to complete and any higher position to failure, so extra
     * titles would all show failed records.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val frameLayout = LinearLayout(context)
        frameLayout.orientation = LinearLayout.VERTICAL
        // Inflated with no parent and hidden until updateRecords finds rows for this page.
        val emptyView: View = LayoutInflater.from(context).inflate(R.layout.item_financial_record_header, null)
        emptyView.visibility = View.GONE
        frameLayout.addView(emptyView,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        if (progressAdapter == null) {
            progressAdapter = FinanicalRecordsAdapter(context)
        }
        if (completeAdapter == null) {
            completeAdapter = FinanicalRecordsAdapter(context)
        }
        if (failureAdapter == null) {
            failureAdapter = FinanicalRecordsAdapter(context)
        }
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        when (position) {
            0 -> {
                recyclerView.adapter = progressAdapter
                progressEmptyView = emptyView
            }
            1 -> {
                recyclerView.adapter = completeAdapter
                completeEmptyView = emptyView
            }
            else -> {
                recyclerView.adapter = failureAdapter
                failureEmptyView = emptyView
            }
        }
        frameLayout.addView(recyclerView,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        container.addView(frameLayout)
        return frameLayout
    }

    /**
     * A page recreated after this starts with a new, empty adapter and shows nothing until
     * updateRecords runs again.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        when (position) {
            0 -> {
                progressAdapter = null
                progressEmptyView = null
            }
            1 -> {
                completeAdapter = null
                completeEmptyView = null
            }
            else -> {
                failureAdapter = null
                failureEmptyView = null
            }
        }
        container.removeView(view as View)
    }

    fun updateRecords(newDatas: List<StakingStatusDTO>) {
        //进行中的委托
        progressAdapter?.run {
            // Copies into a new ArrayList the records whose bDone lies in the status's value, and
            // the local name shadows the parameter inside run.
            val newDatas = ArrayList<StakingStatusDTO>(newDatas.filter { it.bDone in StakingRecordStatus.IN_PROGRESS.value })
            items = newDatas
        }
        progressEmptyView?.run {
            // The header is visible only when this page has records, and it is hidden when the
            // adapter is null.
            isVisible = progressAdapter?.items?.isNotEmpty() ?: false
        }

        //已完成委托
        completeAdapter?.run {
            val newDatas = ArrayList<StakingStatusDTO>(newDatas.filter { it.bDone in StakingRecordStatus.COMPLETE.value })
            items = newDatas
        }
        completeEmptyView?.run {
            isVisible = completeAdapter?.items?.isNotEmpty() ?: false
        }

        //提现失败
        failureAdapter?.run {
            val newDatas = ArrayList<StakingStatusDTO>(newDatas.filter { it.bDone in StakingRecordStatus.FAILURE.value })
            items = newDatas
        }
        failureEmptyView?.run {
            isVisible = failureAdapter?.items?.isNotEmpty() ?: false
        }

        // The default getItemPosition keeps existing pages, so they are not rebuilt here.
        notifyDataSetChanged()
    }
}
