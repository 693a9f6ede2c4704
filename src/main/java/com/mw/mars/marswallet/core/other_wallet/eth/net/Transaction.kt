package com.mw.mars.marswallet.core.other_wallet.eth.net

/** An ETH transaction as Etherscan's account txlist gives it. */
data class Transaction(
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
        val isError: String,
        val nonce: String,
        val timeStamp: String,
        val to: String,
        val transactionIndex: String,
        val value: String
)
