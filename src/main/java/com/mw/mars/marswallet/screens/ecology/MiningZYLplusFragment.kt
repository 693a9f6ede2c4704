/*
 * A staking screen: the user types an amount, picks a lock period in a two-column grid, sees the
 * expected profit and submits a stake through AppManager.wallet. A text watcher on the amount
 * field enables the submit button and recomputes the extra rate and the profit for the selected
 * entry of EcologyConfig.periods, and tapping a period recomputes the profit. On submit the amount
 * is checked against a minimum of 100 and the cached balance, then a progress dialog with a
 * timeout of 15 is shown. The result arrives later on the "onStaking" LiveDataBus channel, which
 * is observed from onViewCreated and removed in onDestroyView; success navigates to the financial
 * list and other statuses show a message.
 */
package com.mw.mars.marswallet.screens.ecology

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.OnStakingResponse
import com.mw.mars.marswallet.core.entities.STAKING_STATUS
import com.mw.mars.marswallet.core.extensions.getTrimmedText
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.extensions.setClickAction
import com.mw.mars.marswallet.core.extensions.setGradientText
import com.mw.mars.marswallet.core.extensions.trimAllSpaces
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.FEE
import com.mw.mars.marswallet.core.helpers.calculateProfit
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.core.helpers.getExtraProfitRate
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.recycler.decoration.DoubleColorDecoration
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.core.views.ac_process_dialog.ACProgressFlower
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.decoration.GridSpacingItemDecoration
import org.jetbrains.anko.dip
import java.math.BigDecimal

class MiningZYLplusFragment : BaseFragment<EcologyPresenterImpl>(), EcologyView {

    private var amountWatcher: TextChangeWatcher? = null
    private var pledgeAdapter: PledgeTimeAdapter? = null
    private var extraRuleAdapter: ExtraRuleAdapter? = null
    private var ruleDialog: AlertDialog? = null

    private val argsLazy = lazy {
        FinanialDetailFragmentArgs.fromBundle(arguments!!)
    }
    private val args by argsLazy

    /**
     * The available balance is read on first access and then cached for this fragment instance, so
     * the "all" button and the submit check share one value.
     */
    private val totalBalanceLazy =
        lazy {
            AppManager.getMarsAvailable().convertToMars()
        }

    private val totalBalance by totalBalanceLazy

    private var progressFlower: ACProgressFlower? = null

    /**
     * Minimum stake, compared as a BigDecimal when submitting.
     */
    private val minAmount = 100

    override fun addListeners() {

        (requireView().findViewById<ImageView>(R.id.title_back)).setClickAction {
            findNavController().popBackStack()
        }

        (requireView().findViewById<ImageView>(R.id.iv_pledge_num_tip)).setClickAction {
            showRuleDialog()
        }

        (requireView().findViewById<TextView>(R.id.btn_amout_all)).setClickAction() {
            // Fills in the cached balance rounded down to whole units, for example 1234.56 becomes
            // "1234". Setting the text fires the watcher, which refreshes the button and the
            // profit.
            requireView().findViewById<EditText>(R.id.et_pledge_amount)
                .setText(totalBalance.setScale(0, BigDecimal.ROUND_DOWN).toString())
        }

        amountWatcher = object : TextChangeWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val amount = parseBigDecimalOrZero(editable.toString().trimAllSpaces())
                with(requireView()) {
                    val btnPledge = findViewById<TextView>(R.id.btn_pledge)
                    // The button is enabled whenever the field holds any non-space text; the range
                    // checks happen only on submit.
                    btnPledge.isEnabled =
                        !editable.toString().trimAllSpaces().isNullOrBlank()
                    btnPledge.setTextColor(
                        requireContext().getColor(
                            if (btnPledge.isEnabled)
                                R.color.qsBlack
                            else
                                R.color.color_half_trans
                        )
                    )
                    // 更新预期收益
                    val periods = EcologyConfig.periods
                    // Uses index 0 when the adapter is null. The first value of the pair is
                    // converted to an Int and used as the period length.
                    val item = periods[pledgeAdapter?.getSelectedPosition() ?: 0]

                    // The extra rate depends only on the amount and is passed to the adapter so
                    // the period grid can show it.
                    val rate = getExtraProfitRate(amount)
                    pledgeAdapter?.setExtraRate(rate)

                    requireView().findViewById<TextView>(R.id.tv_expect_profit).text =
                        "${calculateProfit(amount, item.first.toInt())} ZYLplus"
                }
            }
        }
        requireView().findViewById<EditText>(R.id.et_pledge_amount)
            .addTextChangedListener(amountWatcher)

        (requireView().findViewById<TextView>(R.id.btn_pledge)).setClickAction {
            val amount = parseBigDecimalOrZero(requireView().findViewById<EditText>(R.id.et_pledge_amount)
                .getTrimmedText())

            // For example, 99 is rejected with the minimum message and 100 passes on to the
            // balance check.
            if (amount < BigDecimal(minAmount)) {
                showMessage(
                    String.format(
                        getString(R.string.amount_need_higher_lower),
                        minAmount
                    )
                )
                return@setClickAction
            }
            if (amount > totalBalance) {
                showMessage(
                    String.format(
                        getString(R.string.amount_must_lower_total),
                        minAmount
                    )
                )
                return@setClickAction
            }
            val periods = EcologyConfig.periods
            // Same period lookup as in the watcher; this value is sent as the staking duration.
            val duration = periods[pledgeAdapter?.getSelectedPosition() ?: 0].first.toInt()
            // The amount goes out as the trimmed text, not as the parsed BigDecimal. When
            // AppManager.wallet is null no request is made, but the progress dialog below is still
            // shown.
            AppManager.wallet?.run { setStaking(
                getMyIDKey(),
                requireView().findViewById<EditText>(R.id.et_pledge_amount).getTrimmedText(),
                duration
            ) }

            // The observer cancels this dialog's timeout once a response arrives.
            showProgressDialog()
        }
    }

    /**
     * The dialog and its rule table are built only on the first call, and later calls reuse them.
     * A view is inflated on every call, but only the first one is attached.
     */
    private fun showRuleDialog() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_extra_profit_rule, null)
        if (ruleDialog == null) {
            ruleDialog = AlertDialog.Builder(requireContext())
                .setView(view).create()
            view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
                ruleDialog?.cancel()
            }
            // Each level's inner pair becomes one row: its first value is the label and its second
            // value gets a "%" appended.
            val ruleList = mutableListOf<Pair<String, String>>().apply {
                addAll(EcologyConfig.levels.map {
                    it.second.first to "${it.second.second}%"
                })
            }
            extraRuleAdapter = ExtraRuleAdapter(requireContext()).apply {
                setItems(ruleList)
            }
            view.findViewById<RecyclerView>(R.id.rule_table)?.apply {
                adapter = extraRuleAdapter
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(
                    DoubleColorDecoration(
                        requireContext(), 1, requireContext().getColor(
                            R.color.color_eee
                        ), requireContext().getColor(R.color.qsWhite), false
                    )
                )
            }

            // Makes the dialog full width with wrapped height, and the color 0 background makes
            // the window transparent, so only the inflated layout is drawn.
            ruleDialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ruleDialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        }
        // Calls show only when the dialog is not already on screen.
        if (ruleDialog?.isShowing != true) {
            ruleDialog?.show()
        }
    }

    /**
     * Detaches the amount watcher and three of the click listeners; addListeners attaches them
     * again.
     */
    override fun clearListeners() {
        requireView().findViewById<EditText>(R.id.et_pledge_amount)
            .removeTextChangedListener(amountWatcher)
        requireView().findViewById<TextView>(R.id.btn_amout_all).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.iv_pledge_num_tip).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.title_back).setOnClickListener(null)
    }

    override fun onControllerGetContentLayoutId(): Int =
        R.layout.fragment_mine_hyb

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        EcologyPresenterImpl(this, EcologyRepositoryImpl())


    override fun getTitleText(): String = ""


    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setImmersive(requireActivity(), false)
    }

    /**
     * Removes the staking observer before the view goes away, so a late response does not touch
     * the destroyed view. It also drops the adapters, closes an open rule dialog and cancels the
     * pending progress timeout.
     */
    override fun onDestroyView() {
        removeStakingObserver()
        pledgeAdapter = null
        extraRuleAdapter = null
        if (ruleDialog?.isShowing == true) {
            ruleDialog?.cancel()
            ruleDialog = null
        }
        progressFlower?.cancelTimeout()

        super.onDestroyView()
    }

    override fun onResume() {
        // Clears the amount on every resume. This fires the watcher, which disables the button and
        // shows the profit for zero.
        requireView().findViewById<EditText>(R.id.et_pledge_amount).setText("")
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts observing before the user can submit, so a result is not missed.
        observeStakingResult()
        requireView().findViewById<TextView>(R.id.tv_fee_value).text =
            "${FEE.MIN.value} ROY"

        (requireView().findViewById<TextView>(R.id.tv_total_balance_label)).setGradientText(
            1, requireContext().getColor(R.color.color_f2edc9),
            requireContext().getColor(R.color.qsWhite), getString(R.string.wallet_total_money)
        )
        // Reads the balance again rather than using the cached totalBalance, and shows the full
        // converted string followed by "ZYL".
        requireView().findViewById<TextView>(R.id.tv_total_balance).setGradientText(
            1, requireContext().getColor(R.color.color_f2edc9),
            requireContext().getColor(R.color.qsWhite),
            SpanBuilder(AppManager.getMarsAvailable().convertToMarsString())
                .append("ZYL").toString()
        )

        pledgeAdapter = PledgeTimeAdapter(
            requireContext(),
            object : BaseRecyclerAdapter.OnItemClickListener<Pair<String, String>> {
                override fun onItemClick(
                    adapter: BaseRecyclerAdapter<*>,
                    view: View,
                    data: Pair<String, String>,
                    position: Int
                ) {
                    // Redraws every item so the old selection loses its highlight.
                    pledgeAdapter?.apply {
                        setSelectedPosition(position)
                        notifyDataSetChanged()
                    }
                    // Recomputes the profit for the newly selected period from the amount
                    // currently in the field.
                    val item = EcologyConfig.periods[pledgeAdapter?.getSelectedPosition() ?: 0]
                    requireView().findViewById<TextView>(R.id.tv_expect_profit).text =
                        "${
                            calculateProfit(parseBigDecimalOrZero(requireView().findViewById<EditText>(R.id.et_pledge_amount)
                                .getTrimmedText()), item.first.toInt())
                        } ZYLplus"
                }

            })
        pledgeAdapter?.setItems(EcologyConfig.periods)
        // Starts with the second period selected, index 1.
        pledgeAdapter?.setSelectedPosition(1)
        (requireView().findViewById<RecyclerView>(R.id.pledge_time_grid)).apply {
            adapter = pledgeAdapter
            // Two columns, filled from top to bottom.
            layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false)
            addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    context.dip(8),
                    context.dip(10), true
                )
            )
        }
    }

    private fun observeStakingResult() {
        LiveDataBus.instance.with("onStaking", OnStakingResponse::class.java)
            .observe(lifecycleOwner, Observer {
                // Cancels the timeout first so the failure message cannot appear after a real
                // response has arrived.
                progressFlower?.cancelTimeout()
                // A null response and any status other than the two named ones fall into the
                // parameter-error branch.
                when (it?.status) {
                    STAKING_STATUS.SUCCESS.value ->
                        navigate(
                            R.id.financialListFragment,
                            null,
                            navOptions {
                                anim(NavigationAnimUtils.defaultAnim())
                            })
                    STAKING_STATUS.AMOUNT_NOT_ENOUGH.value ->
                        showMessage(
                            getString(R.string.submit_pledge_failure)
                        )
                    else -> {

                        showMessage(
                            getString(R.string.submit_pledge_params_error)
                        )
                    }
                }
            })
    }

    private fun removeStakingObserver() {
        // Removes every observer on the channel that is registered under this lifecycle owner.
        LiveDataBus.instance.with("onStaking").removeObservers(lifecycleOwner)
    }

    private fun showProgressDialog() {
        // The flower dialog is built once and reused for later submissions.
        if (progressFlower == null)
            progressFlower =
                ACProgressFlower.Builder(requireContext()).build()
        // If no response cancels the timeout before it runs out, the callback shows the generic
        // submit-failure message.
        progressFlower?.showWithTimeout(15) {
            showMessage(
                getString(R.string.submit_failure)
            )
        }
    }
}
