/*
 * Shows the last review of an outgoing transfer, built from this fragment's navigation arguments.
 * The values reach SendConfirmationPresenter through the view getters, and the presenter calls
 * back the show methods to fill the layout and the navigation methods to move on. The send button
 * is wired in addListeners and unwired in clearListeners. Follow-up takes one of two routes: the
 * confirm dialog refreshes the presenter on a positive result, and handOverPendingSend passes a
 * PendingSendInfo to the hosting AppActivity.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagFormatter
import com.mw.mars.marswallet.core.helpers.formatMarsString
import com.mw.mars.marswallet.core.views.MarsButton
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.app_activity.AppActivity
import com.mw.mars.marswallet.screens.app_activity.PendingSendInfo
import com.mw.mars.marswallet.screens.send_confirmation.dialog.ConfirmTransactionDialog
import com.dallelin.common.utils.ViewUtils
import com.dallelin.common.locale.span.SpanBuilder
import java.math.BigDecimal
import java.math.BigInteger

/**
 * The getters below only read fields of the navigation arguments, so their values stay the same
 * for the life of the fragment.
 */
class SendConfirmationFragment : BaseFragment<SendConfirmationPresenter>(), SendConfirmationView {
    override fun getTokenName(): String = args.assetID
    override fun getAmount(): BigInteger = args.sendAmount
    override fun getOutgoingAddress(): String = args.comment.orEmpty()

    override fun navigateToAddress(address: String) {
        navigate(SendConfirmationFragmentDirections.actionToSaveAddressFragment(address))
    }

    /**
     * The arguments are read on first access, so this throws if the fragment was created without
     * an arguments bundle.
     */
    private val args: SendConfirmationFragmentArgs by lazy {
        SendConfirmationFragmentArgs.fromBundle(arguments!!)
    }

    override fun setTotalUtxoGroupVisible(visible: Boolean) {
        val group = requireView().findViewById<Group>(R.id.group_total_utxo)
        if (visible)
            ViewUtils.setVisibility(group, View.VISIBLE, false)
        else
            ViewUtils.setVisibility(group, View.GONE, false)
    }

    override fun getAssetSymbol(): String = args.outgoingAddress

    /**
     * The result listener is registered before navigating so that it is in place when the dialog
     * reports back. Only a true result asks the presenter to refresh the view.
     */
    override fun showConfirmDialog() {
        ConfirmTransactionDialog.setOnResultListener {
            if(it){
                presenter?.refreshView()
            }
        }
        navigate(SendConfirmationFragmentDirections.actionToConfirmTransactionDialog())
    }

    /**
     * Passing false keeps walletFragment on the back stack and pops only the destinations above
     * it.
     */
    override fun popToWalletScreen() {
        findNavController().popBackStack(R.id.walletFragment, false)
    }

    override fun getFee(): BigInteger = args.fee

    override fun addListeners() {
        requireView().findViewById<MarsButton>(R.id.btnSend).setOnClickListener { presenter?.onSendConfirmed() }
    }

    /**
     * Setting the listener to null drops the lambda, which holds a reference to the presenter.
     */
    override fun clearListeners() {
        requireView().findViewById<MarsButton>(R.id.btnSend).setOnClickListener(null)
    }

    override fun getTitleText() = getString(R.string.confirmation)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return SendConfirmationPresenter(
                this,
                SendConfirmationRepository(),
                SendConfirmationState()
        )
    }

    override fun getAssetId(): String = args.sendAddress

    @SuppressLint("SetTextI18n")
    override fun showTransactionDetails(
            address: String, outgoingAddress: String,
            amount: BigDecimal,
            fee: BigInteger
    ) {
        // The title combines the upper-cased fee label with the description in brackets.
        requireView().findViewById<TextView>(R.id.changeUtxoTitle).text = "${getString(R.string.change_fee).toUpperCase()} (${getString(R.string.change_description)})"
        requireView().findViewById<TextView>(R.id.sendTo).apply {
            text = address
            // For an address of 10 characters, the first span covers 0..6 and the second covers
            // 4..10. For an address of 6 characters or fewer, startSpan is the full length and
            // endSpan is 0, so both spans colour the whole address.
            val start = address.length < 7
            val startSpan = if (start) address.length else 6
            val endSpan = if (start) 0 else address.length - 6
            val foreStartSpan = foregroundStartColorSpan
            val foreEndSpan = foregroundEndColorSpan
            val spannable = SpannableStringBuilder.valueOf(address)

            // Highlight the first and last six characters of the address
            spannable.setSpan(foreStartSpan, 0, startSpan, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannable.setSpan(foreEndSpan, endSpan, address.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // This replaces the plain text set above with the coloured version.
            text = spannable
        }
        requireView().findViewById<TextView>(R.id.outgoingAddress).text = outgoingAddress
        // The formatted amount, three spaces, then the label for the asset from getTokenName.
        requireView().findViewById<TextView>(R.id.amountToSend).text = SpanBuilder(amount.formatMarsString())
                .append("   ")
                .append(AppManager.getAssetIdLabel(context!!, getTokenName()))

        // Unlike the amount, the fee is shown as the raw BigInteger without formatMarsString.
        requireView().findViewById<TextView>(R.id.fee).text = "$fee ${getString(R.string.currency_iron).toUpperCase()}"
    }

    /**
     * The two views are only ever made visible here, never hidden again. A blank label or an empty
     * tag list leaves its view as it was.
     */
    override fun showContactInfo(walletAddress: WalletAddress, tags: List<Tag>) {
        if (!walletAddress.label.isBlank()) {
            requireView().findViewById<TextView>(R.id.contactName).apply {
                visibility = View.VISIBLE
                text = walletAddress.label
            }
        }

        if (tags.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.contactCategory).apply {
                visibility = View.VISIBLE
                text = TagFormatter.format(tags, this@SendConfirmationFragment.context!!)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showUtxoAmounts(usedUtxo: BigDecimal, changedUtxo: BigDecimal) {
        // All four UTXO views are revealed before their text is set, which includes the change
        // title filled in by showTransactionDetails.
        requireView().findViewById<TextView>(R.id.totalUtxoTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.totalUtxo).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.changeUtxoTitle).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.changeUtxo).visibility = View.VISIBLE


        requireView().findViewById<TextView>(R.id.totalUtxo).text = SpanBuilder(usedUtxo.formatMarsString())
                .append("   ")
                .append(AppManager.getAssetIdLabel(context!!, getTokenName()))

        requireView().findViewById<TextView>(R.id.changeUtxo).text = SpanBuilder(changedUtxo.formatMarsString())
                .append("   ")
                .append(AppManager.getAssetIdLabel(context!!, getTokenName()))
    }

    override fun handOverPendingSend(
            outgoingAddress: String,
            token: String,
            destinationAsset: String?,
            amount: BigInteger,
            assetID: String,
            fee: BigInteger
    ) {
        // The send is handed over only when the host activity is an AppActivity. With any other
        // host, or when detached, nothing happens. outgoingAddress is placed last in
        // PendingSendInfo.
        getActivity()?.let {
            (it as? AppActivity)?.handlePendingSendInfo(
                    PendingSendInfo(
                            token,
                            destinationAsset,
                            amount,
                            assetID,
                            fee,
                            outgoingAddress
                    )
            )
        }
    }

    /**
     * Two separate span objects are needed. Setting the same span object on a Spannable a second
     * time moves it instead of adding a second range.
     */
    private val foregroundStartColorSpan: ForegroundColorSpan by lazy {
        ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.send_color))
    }

    private val foregroundEndColorSpan: ForegroundColorSpan by lazy {
        ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.send_color))
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_send_confirmation

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
