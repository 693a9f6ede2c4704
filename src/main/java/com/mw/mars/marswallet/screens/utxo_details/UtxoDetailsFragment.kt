/*
 * Shows the details of one UTXO: its amount with asset label, status, type, kernel id and a list
 * of related transactions. The UTXO comes from the navigation arguments through getUtxo. The
 * presenter built in initPresenter fills the screen by calling showUtxo, setKernelId and
 * showHistory. The title bar's right action is shown only when bindUtxo allows it, and its click
 * goes to the presenter. navigateUtxoSplit opens a split dialog for the UTXO. Title bar listeners
 * are attached in addListeners and removed in clearListeners.
 */
package com.mw.mars.marswallet.screens.utxo_details

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.Utxo
import com.mw.mars.marswallet.core.entities.UtxoHistory
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.mw.mars.marswallet.core.helpers.convertToMarsString
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.utxo_split.UtxoSplitFragment
import com.dallelin.common.drawable.DateUtils
import com.dallelin.common.locale.span.SpanBuilder
import com.dallelin.common.utils.ViewUtils
import com.dallelin.ui.widget.TitleBarView
import kotlinx.android.synthetic.main.fragment_utxo_details.*
import java.math.BigDecimal

class UtxoDetailsFragment : BaseFragment<UtxoDetailsPresenter>(), UtxoDetailsView {

    /**
     * Parsed lazily on first use. arguments!! throws when the fragment has no bundle, and
     * fromBundle throws when "utxo" is missing or null.
     */
    private val args: UtxoDetailsFragmentArgs by lazy { UtxoDetailsFragmentArgs.fromBundle(arguments!!) }
    private lateinit var utxoHistoryAdapter: UtxoHistoryAdapter
    override fun getTitleText(): String = getString(R.string.utxo_details)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return UtxoDetailsPresenter(this, UtxoDetailsRepository(), UtxoDetailsDataSource())
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_utxo_details
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showHistory writes to this lateinit adapter, so it must not run before onViewCreated.
        // context!! needs the fragment to be attached.
        utxoHistoryAdapter = UtxoHistoryAdapter(context!!)
        transactionHistoryList.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every row, the first included, gets a top gap of common_margin, so the list
                    // itself starts below a gap.
                    outRect.top = context!!.resources.getDimensionPixelSize(R.dimen.common_margin)
                }
            })
        transactionHistoryList.layoutManager = LinearLayoutManager(context)
        transactionHistoryList.adapter = utxoHistoryAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun bindUtxo(utxo: Utxo) {
        // The amount is followed by three spaces and the asset label; for example "1.5" becomes
        // "1.5   " plus the label.
        tv_amount.text = SpanBuilder(utxo.amount.convertToMarsString()).apply {
            append("   ")
            append(AppManager.getAssetIdLabel(context!!, utxo.assetId))
        }
        title_bar.rightView?.let {
            // The right action shows only when the amount, converted to whole units, is at least 1
            // and the UTXO is available. An amount of 0.5 hides it, and GONE also frees its space.
            if (utxo.amount.convertToMars() >= BigDecimal.ONE && utxo.isAvailable) ViewUtils.setVisibility(it, 
                View.VISIBLE, false
            ) else ViewUtils.setVisibility(it, View.GONE, false)
        }
        tv_status.apply {
            setTextColor(
                when (utxo.status) {
                    UtxoStatus.Incoming, UtxoStatus.Change, UtxoStatus.Available -> {
                        ContextCompat.getColor(context!!, R.color.receive_color)
                    }
                    UtxoStatus.Outgoing, UtxoStatus.Spent -> {
                        ContextCompat.getColor(context!!, R.color.send_color)
                    }
                    UtxoStatus.Maturing, UtxoStatus.Unavailable -> {
                        ContextCompat.getColor(context!!, R.color.common_text_color_gray)
                    }
                }
            )
            text = StringBuilder().apply {
                append(
                    when (utxo.status) {
                        UtxoStatus.Incoming, UtxoStatus.Change, UtxoStatus.Outgoing -> {
                            getString(R.string.in_progress)
                        }
                        UtxoStatus.Maturing, UtxoStatus.Available -> {
                            getString(R.string.available)
                        }
                        UtxoStatus.Spent -> {
                            getString(R.string.spent)
                        }
                        UtxoStatus.Unavailable -> {
                            getString(R.string.unavailable)
                        }
                    }.toLowerCase()
                )
                append(" ")
            }.toString()
        }
    }

    override fun navigateUtxoSplit(utxo: Utxo) {
        // The first lambda pops this details screen off the navigation back stack when it is
        // invoked; the second does nothing.
        UtxoSplitFragment.newInstance({
            findNavController().popBackStack()

        }, {
        }).apply {
            arguments = Bundle().apply {
                // The UTXO is passed under the same "utxo" key that the args class reads.
                putParcelable("utxo", utxo)
            }
        }.show(activity?.supportFragmentManager!!, UtxoSplitFragment.getTag())
    }

    override fun showUtxo(utxo: Utxo) {
        bindUtxo(utxo)
        // configType() supplies a string resource id, which is resolved here.
        utxoType.text = getString(utxo.configType())
    }

    override fun setKernelId(kernelId: String?) {
        // A null or empty id hides both the title and the value, so no empty label is left behind.
        if (kernelId.isNullOrEmpty()) {
            this.kernelId.visibility = View.GONE
            kernelIdTitle.visibility = View.GONE
        } else {
            this.kernelId.visibility = View.VISIBLE
            kernelIdTitle.visibility = View.VISIBLE
            this.kernelId.text = kernelId
        }
    }

    override fun getUtxo(): Utxo = args.utxo

    override fun addListeners() {
        super.addListeners()
        title_bar.setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }

            override fun rightClick() {
                // When there is no presenter, the click is silently ignored.
                presenter?.onRightClick()
            }
        })
    }

    override fun clearListeners() {
        super.clearListeners()
        title_bar.setTitleBarOnClickListener(null)
    }

    override fun showHistory(utxo: Utxo?, list: List<TxDescription>?) {
        // When there is no UTXO or the list is empty, the group is only hidden and the adapter
        // keeps its earlier items.
        if (utxo != null && !list.isNullOrEmpty()) {
            utxoHistoryGroup.visibility = View.VISIBLE
            utxoHistoryAdapter.items = list.mapTo(mutableListOf()) {
                // isReceived is true only for the transaction whose id equals the UTXO's
                // createTxId, so only that row gets the incoming arrow.
                UtxoHistory(
                    it.id == utxo.createTxId,
                    DateUtils.formatMillis(it.modifyTime),
                    it.id,
                    it.message
                )
            }
        } else {
            utxoHistoryGroup.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
