/*
 * Hosts the add-coin screen: a view pager with two tabs under a triangle indicator, plus a search
 * field. Each change to the search text goes to the presenter's submitSearch, which publishes it
 * on SearchBus. The listeners are attached in addListeners and detached in clearListeners.
 * Detaching works only because both methods use the same textWatcher instance.
 */
package com.mw.mars.marswallet.screens.add_coin

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.viewpager_indicator.triangle.TriangleDrawRule
import kotlinx.android.synthetic.main.fragment_add_coin.*
import org.jetbrains.anko.dip

class AddCoinFragment : BaseFragment<AddCoinPresenterImpl>(), AddCoinView {

    private var pagerAdapter: AddCoinPagerAdapter? = null
    /**
     * This is held in a field so that removeTextChangedListener receives the exact object that was
     * added.
     */
    private val textWatcher = TextWatcherListener()

    override fun onControllerGetContentLayoutId(): Int  {
        return R.layout.fragment_add_coin
    }

    override fun addListeners() {
        super.addListeners()
        iv_back.setOnClickListener { findNavController().popBackStack() }
        // The clear button gets a listener whose onClick is empty, so tapping it has no effect.
        tv_clear.setOnClickListener(NoOpClickListener)
        et_search.addTextChangedListener(textWatcher)
    }

    override fun clearListeners() {
        super.clearListeners()

        arrayOf(
                iv_back,
                tv_clear
        ).forEach { it.setOnClickListener(null) }

        et_search.removeTextChangedListener(textWatcher)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return AddCoinPresenterImpl(this, AddCoinRepositoryImpl())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws if the fragment is not attached when this runs.
        pagerAdapter = AddCoinPagerAdapter(context!!, childFragmentManager)
        view_pager.adapter = pagerAdapter
        // mutableMapOf keeps insertion order, so the titles come out SELECTED then MAIN_STREAM.
        // This matches the adapter's page positions 0 and 1.
        indicator.setTitles(pagerAdapter!!.titles.values.toList())
        // dip converts the 30 and 3 density-independent values into pixels for this device.
        indicator.setOnDrawRuleListener(TriangleDrawRule(context!!.dip(30f), context!!.dip(3f)))
        // The indicator is bound to the pager with page 0 as the starting tab.
        indicator.setupWithViewPager(view_pager, 0)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    private inner class TextWatcherListener : TextChangeWatcher {

        override fun afterTextChanged(s: Editable?) {
            // A null Editable is sent as an empty string, so subscribers always receive non-null
            // text.
            presenter?.submitSearch(s?.toString() ?: "")
        }
    }
}
