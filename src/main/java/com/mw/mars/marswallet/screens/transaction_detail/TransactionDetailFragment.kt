/*
 * Shows one wallet transaction, which its presenter looks up by the txId navigation argument, and
 * passes taps on its three action buttons to that presenter. The presenter then calls back:
 * showTransaction fills the fields and sets which buttons appear, showNotFound marks a missing id,
 * close leaves the screen after a shown transaction disappears, and openUrl opens the block
 * explorer link.
 */
package com.mw.mars.marswallet.screens.transaction_detail

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import com.dallelin.common.drawable.DateUtils
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_transaction_detail.*

/** A transaction of the wallet: amount, state, date, the two addresses, fee, comment and id, with its actions. */
class TransactionDetailFragment : BaseFragment<TransactionDetailPresenter>(), TransactionDetailView {

    // Lazy, so the arguments are read on first use; fromBundle throws if txId is absent.
    private val args by lazy { TransactionDetailFragmentArgs.fromBundle(requireArguments()) }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_transaction_detail

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        TransactionDetailPresenter(this, TransactionDetailRepository())

    override fun getTitleText(): String = getString(R.string.tx_detail_title)

    // The presenter asks for the id on each refresh and on each button tap.
    override fun getTxId(): String = args.txId

    /** The wallet's events reach the screen while its view is there, not while it waits under another screen. */
    override val lifecycleOwner: LifecycleOwner get() = viewLifecycleOwner

    override fun addListeners() {
        // With no presenter a tap does nothing.
        btn_cancel_tx.setOnClickListener { presenter?.onCancelClick() }
        btn_delete_tx.setOnClickListener { presenter?.onDeleteClick() }
        btn_explorer.setOnClickListener { presenter?.onExplorerClick() }
    }

    override fun showTransaction(tx: TxDescription, canCancel: Boolean, canDelete: Boolean, inExplorer: Boolean) {
        // This one flag sets both the label and which side is sender: a SENT transaction shows
        // myId as from and peerId as to, and a received one swaps them.
        val sent = tx.sender == TxSender.SENT
        tx_type.setText(if (sent) R.string.send else R.string.receive)
        // toPlainString writes the amount without an exponent.
        tx_amount.text = getString(R.string.tx_detail_amount, tx.amount.toPlainString(), AppManager.shortenAssetId(tx.assetId))
        tx_status.text = tx.getStatusString(requireContext())
        tx_status.setTextColor(tx.statusColor)
        tx_date.text = getString(R.string.tx_detail_date, DateUtils.formatMillis(tx.createTime))
        tx_from.text = getString(R.string.tx_detail_from, if (sent) tx.myId else tx.peerId)
        tx_to.text = getString(R.string.tx_detail_to, if (sent) tx.peerId else tx.myId)
        tx_fee.text = getString(R.string.tx_detail_fee, tx.fee.toPlainString())
        tx_comment.text = getString(R.string.tx_detail_comment, tx.message)
        tx_id.text = getString(R.string.tx_detail_id, tx.id)
        // GONE rather than INVISIBLE, so hidden buttons take no space.
        btn_cancel_tx.visibility = if (canCancel) View.VISIBLE else View.GONE
        btn_delete_tx.visibility = if (canDelete) View.VISIBLE else View.GONE
        btn_explorer.visibility = if (inExplorer) View.VISIBLE else View.GONE
    }

    override fun showNotFound() {
        // Only the id field changes, and the other fields keep their layout text.
        tx_id.setText(R.string.tx_detail_not_found)
    }

    override fun close() {
        // Called when a transaction shown earlier is no longer found, for example after deleteTx.
        findNavController().popBackStack()
    }

    override fun openUrl(url: String) {
        // Hands the URL to whichever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
