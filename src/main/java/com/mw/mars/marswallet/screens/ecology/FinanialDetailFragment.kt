/*
 * Shows a staking summary and lets the user withdraw staked items, either one at a time or all at
 * once. It subscribes to two LiveDataBus channels: one carries staking progress that fills the
 * totals, the list adapter and the summed profit line, and the other carries withdraw results.
 * Requests go out through AppManager.wallet, on resume and after a successful withdraw, and their
 * answers arrive only through those observers. The "get all" button raises pendingWithdrawCount
 * once per request, and each reply lowers it again, so only the last reply closes the progress
 * dialog and shows a toast. Observers are added in onViewCreated and removed in onDestroyView,
 * which also resets the counter.
 */
package com.mw.mars.marswallet.screens.ecology

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.OnStakingWithdrawResponse
import com.mw.mars.marswallet.core.entities.dto.StakingProgressInfo
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.extensions.setGradientText
import com.mw.mars.marswallet.core.helpers.formatMarsString
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.core.views.ac_process_dialog.ACProgressFlower
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.widget.TitleBarView
import java.math.BigDecimal

class FinanialDetailFragment : BaseFragment<EcologyPresenterImpl>(), EcologyView {
    /**
     * Parsed on first access; the fragment must have been created with an arguments bundle, or the
     * !! throws.
     */
    private val args by lazy { FinanialDetailFragmentArgs.fromBundle(arguments!!) }
    private var progressAdapter: StakProgressAdapter ? = null
    private var progressFlower: ACProgressFlower ? = null
    // Number of withdraw requests still waiting for a response
    private var pendingWithdrawCount = 0

    /**
     * Registers both bus observers against lifecycleOwner; onDestroyView removes them by the same
     * channel names.
     */
    private fun observeStakingEvents() {
        LiveDataBus.instance.with("onStakingProgressList", StakingProgressInfo::class.java).observe(lifecycleOwner, object : Observer<StakingProgressInfo> {
            override fun onChanged(value: StakingProgressInfo ?) {
                // A null progress event is ignored and the previous screen contents stay.
                value ?: return

                // A null or blank total leaves the old gradient text in place rather than clearing
                // it.
                value.totalZYLplusProfit?.let { profit ->
                    if (profit.isNotBlank()) {
                        requireView().findViewById<TextView>(R.id.tv_profit_total).setGradientText(
                            1,
                            requireContext().getColor(R.color.color_f2edc9),
                            requireContext().getColor(R.color.qsWhite),
                            profit
                        )
                    }
                }

                requireView().findViewById<TextView>(R.id.tv_pledge_total).text = value.totalStakingZYL
                // A null assetID is passed to getAssetIdLabel as an empty string.
                requireView().findViewById<TextView>(R.id.tv_personal_pledge_total).text = "${getString(R.string.personal_pledge_total)}${value.selfStakingZYL} ${AppManager.getAssetIdLabel(requireContext(), args.assetID ?: "")}"
                requireView().findViewById<TextView>(R.id.tv_personal_profit_total).text = "${getString(R.string.personal_profit_year)}${value.yearProfit}"
                progressAdapter?.setItems(value.status)

                // With no status items, the profit line and the button are hidden and the summing
                // below is skipped.
                if(value.status.isNullOrEmpty()){
                    requireView().findViewById<TextView>(R.id.tv_profit_statistic).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btn_get_all).visibility = View.GONE
                    return
                }

                requireView().findViewById<TextView>(R.id.tv_profit_statistic).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_get_all).visibility = View.VISIBLE
                var finishProfit = BigDecimal.ZERO
                var progressProfit = BigDecimal.ZERO
                var expectedProfit = BigDecimal.ZERO
                // The button starts disabled on each event and is enabled as soon as any single
                // item reports bCanWithDraw.
                requireView().findViewById<TextView>(R.id.btn_get_all).isEnabled = false

                // Sums three separate totals across all items; for example, progressProfits "1.5"
                // and "2" on two items give a progressProfit of 3.5.
                value.status?.forEach { status ->
                    if (status.bCanWithDraw) {
                        requireView().findViewById<TextView>(R.id.btn_get_all).isEnabled = true
                    }

                    expectedProfit = expectedProfit.add(parseBigDecimalOrZero(status.expectedProfits))
                    progressProfit = progressProfit.add(parseBigDecimalOrZero(status.progressProfits))
                    finishProfit = finishProfit.add(parseBigDecimalOrZero(status.receivedProfits))
                }

                // The three totals are shown in the order progress/received/expected, so the 3.5
                // above comes first.
                requireView().findViewById<TextView>(R.id.tv_profit_statistic).setGradientText(
                    0,
                    requireContext().getColor(R.color.color_f4c16e),
                    requireContext().getColor(R.color.color_dfa74c),
                    "${progressProfit.formatMarsString()}/${finishProfit.formatMarsString()}/${expectedProfit.formatMarsString()}"
                )
            }
        })

        LiveDataBus.instance.with("onStakingWithdraw", OnStakingWithdrawResponse::class.java).observe(lifecycleOwner, object : Observer<OnStakingWithdrawResponse> {
            override fun onChanged(value: OnStakingWithdrawResponse?) {
                // The guard keeps the count from going below zero when a reply arrives with no
                // counted request, such as after a single-item withdraw.
                if (pendingWithdrawCount > 0) {
                    pendingWithdrawCount--
                }

                // With three withdrawable items, "get all" sets the count to 3; the first two
                // replies bring it to 1 and then 0 without UI, and the third reply is handled at
                // 0, so only that last reply's result picks the toast.
                if (pendingWithdrawCount == 0) {
                    progressFlower?.cancelTimeout()

                    // A null response is treated as a failure.
                    if (value?.result == true) {
                        showToast(getString(R.string.staking_withdraw_success))

                        // 取币成功 刷新信息
                        AppManager.wallet?.apply {
                            getStakingProgressList()
                        }
                    } else {
                        showToast(getString(R.string.staking_withdraw_failure))
                    }
                }
            }
        })
    }

    private fun removeStakingObservers() {
        LiveDataBus.instance.with("onStakingProgressList").removeObservers(lifecycleOwner)
        LiveDataBus.instance.with("onStakingWithdraw").removeObservers(lifecycleOwner)
    }


    /**
     * The dialog is built once and reused for every later submission.
     */
    private fun showSubmitProgressDlg() {
        if (progressFlower == null) {
            progressFlower = ACProgressFlower
                .Builder(requireContext())
                .build()
        }

        // In the "get all" click this runs before any increment, so the count is usually 0 and the
        // timeout is 15; it is 30 only when an earlier batch is still counted. On timeout the
        // count is reset so the next batch starts from zero.
        progressFlower?.showWithTimeout(timeout = if (pendingWithdrawCount > 0) 30 else 15) {
            pendingWithdrawCount = 0
            showToast(getString(R.string.submit_failure))
        }
    }

    override fun addListeners() {
        requireView().findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }

            override fun rightClick() {
                navigate(this@FinanialDetailFragment, R.id.financialListFragment, null, navOptions {
                    anim(NavigationAnimUtils.defaultAnim())
                })
            }
        })
        requireView().findViewById<TextView>(R.id.pledge_btn).setClickAction {
            navigate(this@FinanialDetailFragment, R.id.mineZYLplusFragment, args.toBundle(), navOptions {
                anim(NavigationAnimUtils.defaultAnim())
            })
        }

        // One request is sent for each withdrawable item, and each one is counted before it is
        // sent so that the reply handler can tell when the last answer arrives.
        requireView().findViewById<TextView>(R.id.btn_get_all).setClickAction {
            showSubmitProgressDlg()
            (progressAdapter?.items ?: arrayListOf()).forEach { status ->
                if (status.bCanWithDraw) {
                    pendingWithdrawCount++

                    AppManager.wallet?.apply {
                        // A null stakingID is sent as an empty string.
                        getStakingWithdraw(status.stakingID ?: "")
                    }
                }
            }
        }
    }

    /**
     * Detaches exactly the three listeners that addListeners attached.
     */
    override fun clearListeners() {
        requireView().findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(null)
        requireView().findViewById<TextView>(R.id.pledge_btn).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.btn_get_all).setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return getString(R.string.financial_detail_title)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return EcologyPresenterImpl(this, EcologyRepositoryImpl())
    }

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), false)
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_finanial_detail
    }

    /**
     * Observers are removed and the adapter is dropped before super, so later bus events cannot
     * reach views that are gone; resetting the counter keeps a stale batch from carrying into a
     * new view.
     */
    override fun onDestroyView() {
        removeStakingObservers()
        progressAdapter = null
        pendingWithdrawCount = 0
        super.onDestroyView()
    }

    /**
     * Runs on every resume; the screen changes only when the onStakingProgressList observer fires,
     * not from this call.
     */
    override fun onResume() {
        super.onResume()

        AppManager.wallet?.apply {
            getStakingProgressList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle ?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the defaults are set, so the first progress event
        // overwrites the zero placeholders below.
        observeStakingEvents()

        // Placeholder values shown until the first progress event arrives.
        requireView().findViewById<TextView>(R.id.tv_personal_pledge_total).text = "${getString(R.string.personal_pledge_total)}0 ${AppManager.getAssetIdLabel(requireContext(), args.assetID ?: "")}"
        requireView().findViewById<TextView>(R.id.tv_personal_profit_total).text = "${getString(R.string.personal_profit_year)}0%"
        requireView().findViewById<TextView>(R.id.tv_profit_total_label).setGradientText(
            1,
            requireContext().getColor(R.color.color_f2edc9),
            requireContext().getColor(R.color.qsWhite),
            getString(R.string.profit_total)
        )

        // A single-item withdraw does not touch pendingWithdrawCount, so the first reply arriving
        // at a count of 0 closes the dialog.
        progressAdapter = StakProgressAdapter(requireContext(), object: StakProgressAdapter.WithdrawListener() {
            override fun onWithdraw(position: Int) {
                // An empty or missing list returns before any request is sent or the dialog is
                // shown.
                if (progressAdapter?.items.isNullOrEmpty()) {
                    return
                }

                AppManager.wallet?.apply {
                    // position is used directly as an index into the adapter's items.
                    getStakingWithdraw(progressAdapter!!.items[position].stakingID ?: "")
                }

                showSubmitProgressDlg()
            }
        })

        progressAdapter?.setOnRecyclerItemClickListener(FinancialItemClickListener(this))
        // The list is wired to the adapter created above, with a vertical LinearLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.rc_pledge).apply {
            adapter = progressAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }
}
