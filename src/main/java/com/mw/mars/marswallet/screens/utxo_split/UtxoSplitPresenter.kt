/*
 * Drives the UTXO split screen. It reads the split count and fee typed in the view, checks them,
 * turns saving on or off, shows an error for each field, and hands a request to the repository.
 * validateInputs is the shared check. It runs on resume, on each field change and whenever the
 * balance subject emits. Those emissions are debounced and moved to the main thread, and then
 * AvailableMarsUtxoConsumer refreshes state.utxos before validating. The fee-versus-balance check
 * reads state.utxos, so it uses the most recent refresh.
 */
package com.mw.mars.marswallet.screens.utxo_split

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.mw.mars.marswallet.mainnet.R

import java.math.BigInteger

class UtxoSplitPresenter(view: UtxoSplitView, repository: UtxoSplitRepositoryContract, val state: UtxoSplitInteractor
) : BasePresenter<UtxoSplitView, UtxoSplitRepositoryContract>(view, repository), UtxoSplitContract {

    /**
     * Adds up the amounts in state.utxos, and a null list gives zero. For example, amounts 300 and
     * 500 give 800.
     */
    private fun totalUtxoAmount(): BigInteger {

        var amount = BigInteger.ZERO

        state.utxos?.let {
            for (utxo in it) {
                amount = amount.add(utxo.amount)
            }
        }

        return amount
    }

    // The fee may not exceed the total of the available MARS UTXOs
    private fun checkAmountWithinBalance(): Boolean {

        val totalUtxoAmount = totalUtxoAmount()

        // The fee is parsed as a whole number. Inside validateInputs this runs only after the fee
        // has passed the 100 to 1000 range check.
        val fee = BigInteger(view.fee)

        if (fee > totalUtxoAmount) {

            val message = view.getContext()!!.getString(R.string.send_utxo_is_busy)

            view.showError(message)

            return false
        } else {
            // Clears an earlier balance error once the fee fits.
            view.showError("")
        }

        return true
    }

    internal fun validateInputs() {

        // The split count must be 2 to 10 inclusive. Because || short-circuits, an empty field
        // stops here before toInt is called.
        if (view.splitCount.isEmpty() || view.splitCount.toInt() < 2 || view.splitCount.toInt() > 10) {
            view.setSaveEnabled(false)
            return
        }

        // The fee must be 100 to 1000 inclusive. Checks stop at the first failing field.
        if (view.fee.isEmpty() || view.fee.toInt() < 100 || view.fee.toInt() > 1000) {
            view.setSaveEnabled(false)
            return
        }

        if (!checkAmountWithinBalance()) {
            view.setSaveEnabled(false)
            return
        }

        view.setSaveEnabled(true)
    }

    override fun onReset() {
        view.confirmAndDismiss()
    }

    override fun onFeeChanged() {

        // The save state is refreshed first, and the fee message below is chosen on its own. For
        // example, a fee of 50 gives the minimum error and 1500 gives the maximum error.
        validateInputs()

        val errorMessage: String

        if (view.fee.isEmpty()) {
            errorMessage = view.getContext()!!.getString(R.string.utxo_split_fee_empty)
        } else if (view.fee.toInt() < 100) {
            errorMessage = view.getContext()!!.getString(R.string.utxo_split_fee_min_error)
        } else if (view.fee.toInt() > 1000) {
            errorMessage = view.getContext()!!.getString(R.string.utxo_split_fee_max_error)
        } else {
            errorMessage = ""
        }

        view.showFeeError(errorMessage)
    }

    override fun submitSplit() {

        // Nothing is sent when no UTXO is selected.
        view.utxo ?: return

        // The UTXO amount and the fee both go through convertToMars, while the split count is
        // passed as an Int.
        repository.splitUtxo(view.utxo?.stringId, view.utxo?.amount!!.convertToMars(), view.utxo?.assetId!!, view.fee.toBigInteger().convertToMars(), view.splitCount.toInt())

        // The view is dismissed right after the request is handed off, because the repository logs
        // failures instead of reporting them back.
        view.notifyDismissed()
    }

    override fun onSplitCountChanged() {

        validateInputs()

        // An empty field returns early, so toInt below never sees an empty string. The boolean
        // sent with each message is true only for a valid count.
        if (view.splitCount.isEmpty()) {

            view.showSplitCountError(view.getContext()!!.getString(R.string.utxo_split_split_count_empty), false)

            return
        }

        if (view.splitCount.toInt() < 2) {
            view.showSplitCountError(view.getContext()!!.getString(R.string.utxo_split_split_count_min_error), false)
        } else if (view.splitCount.toInt() > 10) {
            view.showSplitCountError(view.getContext()!!.getString(R.string.utxo_split_split_count_max_error), false)
        } else {
            view.showSplitCountError("", true)
        }
    }

    override fun initSubscriptions() {

        super.initSubscriptions()

        // Pushes a value into balanceSubject before the subscription below is attached.
        AppManager.balanceSubject.onNext(1)

        // Balance events less than 200 ms apart collapse into one, and the subscription ends at
        // the lifecycle event given by bindUntilEvent. Each surviving event refreshes the UTXOs
        // and revalidates.
        AppManager.balanceSubject
                .compose(DebounceTransformer(200))
                .compose(SchedulerTransformer)
                .compose<Any>(bindUntilEvent<Any>())
                .subscribe(AvailableMarsUtxoConsumer<Any>(this))
    }

    override fun onResume() {
        super.onResume()
        // Revalidates on resume so that the save button matches the current fields.
        validateInputs()
    }
}
