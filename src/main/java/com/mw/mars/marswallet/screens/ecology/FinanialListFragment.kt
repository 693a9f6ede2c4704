/*
 * Shows the user's staking records in a three-page ViewPager, whose pages are in progress,
 * complete and failure, with a triangle tab indicator. On each resume it asks the wallet for
 * staking plans. The replies arrive on the LiveDataBus channel "stakingPlanResponse" and are
 * passed to the pager adapter's updateRecords. The observer is registered in onViewCreated and
 * removed in onDestroyView before the pager adapter is dropped, so events reach the adapter only
 * while the view exists.
 */
package com.mw.mars.marswallet.screens.ecology

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.StakingRecordStatus
import com.mw.mars.marswallet.core.entities.dto.StakingStatusDTO
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.viewpager_indicator.ViewPagerIndicator
import com.dallelin.ui.viewpager_indicator.triangle.TriangleDrawRule
import com.dallelin.ui.widget.TitleBarView
import org.jetbrains.anko.dip

/**
 * 理财记录
 *
 */
class FinanialListFragment : BaseFragment<EcologyPresenterImpl>(), EcologyView {
    private var pagerAdapter: FinanicalRecordsPagerAdapter? = null

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return EcologyPresenterImpl(this, EcologyRepositoryImpl())
    }

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), false)
    }

    // 观察质押计划响应
    private fun observeStakingPlans() {
        // Generic types are erased at runtime, so the channel is typed with the raw ArrayList
        // class; the element type is only asserted by the cast when a value is delivered.
        val bus = LiveDataBus.instance.with("stakingPlanResponse", ArrayList::class.java)
        // Bound to lifecycleOwner, so delivery follows that owner's lifecycle. The ?. on
        // pagerAdapter skips any value that arrives while no adapter is held.
        bus.observe(lifecycleOwner, object : Observer<ArrayList<*>> {
            override fun onChanged(value: ArrayList<*>?) {
                value?.let { it ->
                    pagerAdapter?.updateRecords(it as List<StakingStatusDTO>)
                }
            }
        })
    }

    // 移除质押计划响应的观察者
    private fun removeStakingPlanObservers() {
        // The same string key as in observeStakingPlans must be used here, or the observer
        // registered there would stay attached.
        LiveDataBus.instance.with("stakingPlanResponse")
            .removeObservers(lifecycleOwner)
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_finanial_list
    }

    override fun getTitleText(): String {
        return getString(R.string.financial_list_title)
    }

    override fun onResume() {
        super.onResume()
        // The request runs on every resume, so the records refresh each time the screen returns to
        // the front. If no wallet is loaded, nothing is requested and the pages keep their current
        // data.
        AppManager.wallet?.getStakingPlan()
    }

    override fun onDestroyView() {
        removeStakingPlanObservers()
        pagerAdapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeStakingPlans()
        requireView().findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(object:
            TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }

        })
        // The order of these titles sets the page order; the pager adapter and the indicator share
        // this list, so their tabs and pages line up.
        val financialRecords:ArrayList<String> = arrayListOf(getString(StakingRecordStatus.IN_PROGRESS.text), getString(
            StakingRecordStatus.COMPLETE.text), getString(StakingRecordStatus.FAILURE.text))
        // A new adapter is created only when none is held.
        if (pagerAdapter == null) {
            pagerAdapter = FinanicalRecordsPagerAdapter(requireContext(), financialRecords)

        }
        requireView().findViewById<ViewPager>(R.id.financial_pager).apply {
            // With a limit of 2, all three pages stay alive whichever page is selected, so
            // switching tabs does not rebuild them.
            offscreenPageLimit = 2
            adapter = pagerAdapter
        }

        requireView().findViewById<ViewPagerIndicator>(R.id.financial_tab_indicator).apply {
            setTitles(financialRecords)
            // The sizes are given in dp and converted to pixels for the current screen density;
            // they set the width and height of the indicator's drawn mark.
            val lineWidth = context.dip(90f)
            val lineHeight = context.dip(2f)
            setOnDrawRuleListener(TriangleDrawRule(lineWidth, lineHeight))
            // The indicator starts on page 0, the in-progress records.
            setupWithViewPager(requireView().findViewById(R.id.financial_pager),0)

        }
    }
}
