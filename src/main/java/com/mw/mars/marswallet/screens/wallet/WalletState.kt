package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.core.entities.TxDescription

/** Privacy mode and the asset's transactions as the screen last showed them. */
class WalletState {
    private var privacyMode = false
    private var transactions: MutableList<TxDescription> = mutableListOf()

    fun setPrivacyModeState(enabled: Boolean) {
        privacyMode = enabled
    }

    fun getIsPrivacyModeState() = privacyMode

    fun setTransactions(list: MutableList<TxDescription>) {
        transactions = list
    }

    fun getTransactions() = transactions
}
