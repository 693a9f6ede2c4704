package com.mw.mars.marswallet.core.wallet

/** What sending a built transaction gave: its hash, or the error that stopped it. */
class TransactionResult(val hash: String?, val error: String?)
