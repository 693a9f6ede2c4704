package com.mw.mars.marswallet.core.other_wallet.eth.net

import java.io.Serializable

/** A token transfer as Etherscan's account tokentx gives it; the transaction detail screen's argument. */
data class TokenTx(
        val blockHash: String,
        val blockNumber: String,
        val confirmations: String,
        val contractAddress: String,
        val cumulativeGasUsed: String,
        val from: String,
        val gas: String,
        val gasPrice: String,
        val gasUsed: String,
        val hash: String,
        val input: String,
        val nonce: String,
        val timeStamp: String,
        val to: String,
        val tokenDecimal: String,
        val tokenName: String,
        val tokenSymbol: String,
        val transactionIndex: String,
        val value: String
) : Serializable
