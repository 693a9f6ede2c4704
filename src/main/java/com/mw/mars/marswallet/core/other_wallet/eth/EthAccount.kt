package com.mw.mars.marswallet.core.other_wallet.eth

import com.mw.mars.marswallet.core.coin.getBalance
import com.mw.mars.marswallet.core.other_wallet.eth.net.EthApi
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import com.mw.mars.marswallet.core.other_wallet.eth.net.Transaction
import com.mw.mars.marswallet.core.wallet.AmountUtils
import com.mw.mars.marswallet.core.wallet.TransactionResult
import com.mw.mars.marswallet.core.wallet.WalletAccount
import io.reactivex.Observable
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import java.math.BigInteger
import java.math.RoundingMode

/** The ETH account of the other wallet: EthManager's key, the node and Etherscan through EthApi. */
open class EthAccount : EthDataSource {
    override fun getAddress(): String = EthManager.credentials().address

    override fun getName(): String = "ETH"

    override fun getDecimals(): Int = 18

    override fun getTransactions(address: String, page: Int, offset: Int): Observable<List<Transaction>> =
            Observable.fromCallable { EthApi.transactions(address, page, offset) }

    override fun getTokenTransactions(address: String, token: String, page: Int, offset: Int): Observable<List<TokenTx>> =
            Observable.fromCallable { EthApi.tokenTransactions(address, token, page, offset) }

    /** The balance in wei. */
    open fun fetchBalance(): BigInteger = BigInteger(EthApi.call("account", "balance", "address" to address, "tag" to "latest").asString)

    /** The node's gas price in wei (the send screen's default gas price reads it here). */
    override fun getBalance(): BigInteger = EthApi.quantity("eth_gasPrice")

    /** The gas a transfer takes, as the node estimates it (the send screen's default gas limit reads it here). */
    override fun getGasPrice(): BigInteger =
            EthApi.quantity("eth_estimateGas", "from" to address, "to" to recipient(address), "data" to data(address, BigInteger.ZERO))

    /** Where a transfer to toAddress goes, and its call data. */
    protected open fun recipient(toAddress: String) = toAddress

    protected open fun data(toAddress: String, amount: BigInteger) = ""

    protected open fun value(amount: BigInteger) = amount

    override fun buildTransaction(sendAmount: BigInteger, toAddress: String, gasPrice: BigInteger, gasLimit: BigInteger): TransactionResult = try {
        val nonce = EthApi.quantity("eth_getTransactionCount", "address" to address, "tag" to "pending")
        val raw = RawTransaction.createTransaction(nonce, gasPrice, gasLimit, recipient(toAddress), value(sendAmount), data(toAddress, sendAmount))
        val signed = Numeric.toHexString(TransactionEncoder.signMessage(raw, CHAIN_ID, EthManager.credentials()))
        TransactionResult(EthApi.call("proxy", "eth_sendRawTransaction", "hex" to signed).asString, null)
    } catch (e: Exception) {
        TransactionResult(null, e.message)
    }

    override fun formatBalance(preciseDecimal: Boolean): String {
        val balance = AmountUtils.fromWei(BigInteger(getBalance(this)), decimals)
        return (if (preciseDecimal) balance else balance.setScale(4, RoundingMode.DOWN)).toPlainString()
    }

    override fun clear() = EthManager.clear()

    companion object {
        const val CHAIN_ID = 1L

        private fun getBalance(account: WalletAccount) = account.getBalance()
    }
}
