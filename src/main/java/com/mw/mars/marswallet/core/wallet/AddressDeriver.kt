package com.mw.mars.marswallet.core.wallet

import com.mw.mars.marswallet.core.other_wallet.eth.EthAccount
import com.mw.mars.marswallet.core.other_wallet.eth.MarsTokenManager

/** The other wallet's accounts (ETH and the token), found by their name. */
object AddressDeriver {
    private val wallets: List<WalletAccount> by lazy { listOf(EthAccount(), MarsTokenManager()) }

    @JvmStatic
    fun derive(key: String): WalletAccount = wallets.first { it.name == key }

    @JvmStatic
    fun deriveWallet(type: String): WalletAccount = derive(type)

    /** The names of the accounts, in the order the screens list them. */
    @JvmStatic
    fun defaultWallet(): List<String> = wallets.map { it.name }
}
