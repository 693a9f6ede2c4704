/*
 * Drives the send screen for a chosen coin type, keeping its working values in the shared
 * OtherWalletSendState. init picks the type from the view key, derives the wallet and seeds
 * default gas values, and every address or amount edit re-runs validation. showConfirm checks the
 * ETH balance against the fee before showing a summary, and send builds the transaction from the
 * view's amount and recipient plus the stored gas values. init or onTypeSelected must run first,
 * because later handlers read the lateinit wallet and force-unwrap both gas values.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.coin.getBalance
import com.mw.mars.marswallet.core.helpers.MarsUriUtils
import com.mw.mars.marswallet.core.other_wallet.eth.EthFeeUtils
import com.mw.mars.marswallet.core.other_wallet.eth.EthDataSource as EthWalletApi
import com.mw.mars.marswallet.core.ui.coin.CoinIcon
import com.mw.mars.marswallet.core.wallet.AddressDeriver
import com.mw.mars.marswallet.core.wallet.AmountUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App

import java.math.BigDecimal
import java.math.BigInteger

class OtherWalletSendPresenter(
    view: SendView,
    repository: SendRepository,
    private val state: OtherWalletSendState
) : BasePresenter<SendView, SendRepository>(view, repository), SendPresenter {

    // Fees are always paid in ETH, so the ETH balance must cover them.
    private fun feeCostError(): String {
        // An empty string means no error, and showConfirm goes on only when the result is blank.
        var error = ""
        val balance = AddressDeriver.deriveWallet("ETH")
        val balanceF = balance.getBalance()
        val formatBalance = AmountUtils.fromWei(BigInteger(balanceF), balance.decimals)
        val gas = state.gasPrice!!
        val gasLimit = state.gasLimit!!
        // Only a negative compareTo fails, so a balance exactly equal to the fee passes.
        if (formatBalance.compareTo(EthFeeUtils.calculateFee(gas, gasLimit)) < 0) {
            error = view.getContext()!!.getString(R.string.other_wallet_fee_cost_error)
        }
        return error
    }

    private fun isInputValid(): Boolean {
        // The checks run in order and the first failure wins. The amount "0.00" parses to zero,
        // and "abc" parses to null, which the elvis maps to 0, so both fail. The amount "-1"
        // compares as -1 and passes.
        when {
            state.type.isBlank() -> return false
            view.amount.isBlank() -> return false
            // length of a 0x-prefixed address
            view.recipient.length != 42 -> return false
            (view.amount.toBigDecimalOrNull()?.compareTo(BigDecimal.ZERO) ?: 0) == 0 -> return false
        }
        return true
    }

    private fun updateFeeView() {
        // Re-derives the wallet for the current type and refreshes the view from it.
        state.wallet = AddressDeriver.deriveWallet(state.type)
        view.showAmount(state.type, state.wallet.address)
        val balance = state.wallet.getBalance()
        view.showWarning(AmountUtils.fromWei(BigInteger(balance), state.wallet.decimals)
            .toPlainString() + " " + state.wallet.name)
        view.showError(state.type)
        view.showCoinIcon(CoinIcon(state.wallet.decimals))
        // Defaults apply only while a value is unset, so gas values from setFee survive a later
        // type change. Non-ETH wallets get 10 and 21000.
        if (state.gasPrice == null) {
            if (state.wallet is EthWalletApi) {
                // gas price is kept in gwei
                state.gasPrice = AmountUtils.fromWei((state.wallet as EthWalletApi).balance, 9)
            } else {
                state.gasPrice = BigDecimal.TEN
            }
        }
        if (state.gasLimit == null) {
            if (state.wallet is EthWalletApi) {
                state.gasLimit = (state.wallet as EthWalletApi).gasPrice
            } else {
                state.gasLimit = BigInteger("21000")
            }
        }
    }

    override fun setFee(gasPrice: BigDecimal, gasLimit: BigInteger) {
        state.gasPrice = gasPrice
        state.gasLimit = gasLimit
    }

    override fun onAddressChanged(address: String) {
        view.setLoading(isInputValid())
    }

    override fun onAmountChanged(amount: String) {
        view.setLoading(isInputValid())
        if (amount.isBlank()) {
            return
        }
        // An unparsable amount leaves the handler early through the elvis return.
        val compare = AmountUtils.toWei(amount.toBigDecimalOrNull() ?: return, state.wallet.decimals)
        // When the amount in base units exceeds the balance, the whole balance is offered as a
        // hint.
        if (compare > BigInteger(state.wallet.getBalance())) {
            view.showHint(
                AmountUtils.fromWei(
                    BigInteger(state.wallet.getBalance()),
                    state.wallet.decimals
                ).toPlainString()
            )
        }
    }

    override fun onScanRequested() {
        view.clearForm()
    }

    override fun handleScannedText(text: String) {
        view.showAddress(MarsUriUtils.stripQueryFromUri(text))
    }

    override fun onSelectWallet() {
        view.showWalletSelector(AddressDeriver.defaultWallet(), state.type)
    }

    override fun send() {
        // The gas price goes to base units with 9 decimals, and the amount uses the wallet's own
        // decimals. BigDecimal(view.amount) throws on a non-numeric string.
        val transaction = state.wallet.buildTransaction(
            AmountUtils.toWei(BigDecimal(view.amount), state.wallet.decimals),
            view.recipient,
            AmountUtils.toWei(state.gasPrice!!, 9),
            state.gasLimit!!
        )
        if (transaction.hash != null) {
            view.showToast(view.getContext()!!.getString(R.string.other_wallet_success))
            // On success, SendCloseRunnable is posted to run after 1000 ms.
            App.handler.postDelayed(SendCloseRunnable(this), 1 * 1000L)
        } else {
            view.showToast(transaction.error ?: "failed", 1)
        }
    }

    override fun showConfirm() {
        val error = feeCostError()
        if (error.isBlank()) {
            view.showTransaction(
                view.amount + " " + state.wallet.name,
                state.wallet.address,
                view.recipient,
                "${EthFeeUtils.calculateFee(state.gasPrice!!, state.gasLimit!!).toPlainString()} ETH"
            )
        } else {
            view.showToast(error, 1)
        }
    }

    override fun init() {
        super.init()
        when {
            // A null or blank key falls back to ETH in MULTI mode. Any other key becomes the type,
            // and the mode stays at its current value.
            view.key.isNullOrBlank() -> {
                state.type = "ETH"
                state.mode = OtherWalletSendMode.MULTI
                view.showError(state.type)
            }
            else -> state.type = view.key!!
        }

        view.setMode(state.mode)
        updateFeeView()
        // This must follow updateFeeView, which fills the gas values that formatFee force-unwraps.
        view.showStatus(EthFeeUtils.formatFee(state.gasPrice!!, state.gasLimit!!))
        view.setLoading(isInputValid())
    }

    override fun showGasInfo() {
        view.showBalance(state.gasPrice!!.toString(), state.gasLimit.toString())
    }

    override fun onTypeSelected(type: String) {
        state.type = type
        updateFeeView()
    }
}
