/*
 * Keeps the edited gas price and gas limit in a FeeState and keeps a fee summary text in step with
 * them. `init` seeds the state from the view's arguments and fills the inputs. Each text change
 * updates one field and recomputes the summary, and `confirm` hands the current pair back to the
 * view.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.other_wallet.eth.EthFeeUtils
import java.math.BigDecimal
import java.math.BigInteger

class FeePresenterImpl(view: FeeView, repository: FeeRepository, private val state: FeeState) :
    BasePresenter<FeeView, FeeRepository>(view, repository),
    FeePresenter {

    fun onGasPriceChanged(value: String) {
        // A blank field counts as zero, so clearing the input gives a zero summary. Any other
        // non-numeric text makes BigDecimal throw NumberFormatException.
        state.gasPrice = if (value.isBlank()) BigDecimal.ZERO else BigDecimal(value)
        updateFeeSummary()
    }

    fun onGasLimitChanged(value: String) {
        state.gasLimit = if (value.isBlank()) BigInteger.ZERO else BigInteger(value)
        updateFeeSummary()
    }

    override fun init() {
        super.init()
        state.gasPrice = view.getGasPrice()
        state.gasLimit = view.getGasLimit()
        // The state values are written back into the inputs so the fields start from the
        // arguments.
        view.showFeeEstimate(state.gasPrice, state.gasLimit)
        updateFeeSummary()
    }

    private fun updateFeeSummary() {
        // The summary text is routed through `showFeeError`, which only sets the result text.
        view.showFeeError(
            EthFeeUtils.feeSummary(state.gasPrice, state.gasLimit)
        )
    }

    fun confirm() {
        view.showGasEstimate(state.gasPrice, state.gasLimit)
    }
}
