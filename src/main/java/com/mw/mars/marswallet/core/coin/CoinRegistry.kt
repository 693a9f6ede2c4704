package com.mw.mars.marswallet.core.coin

import com.mw.mars.marswallet.core.other_wallet.db.Balance
import com.mw.mars.marswallet.core.other_wallet.db.WalletDatabase
import com.mw.mars.marswallet.core.other_wallet.eth.EthAccount
import com.mw.mars.marswallet.core.wallet.AddressDeriver
import com.mw.mars.marswallet.core.wallet.AmountUtils
import com.mw.mars.marswallet.core.wallet.WalletAccount
import java.math.BigDecimal
import java.math.BigInteger

/** The coins of the other wallet by symbol; their balances are kept in the Room cache. */
object CoinRegistry {
    internal var cacheEnabled = true

    class Coin(val account: WalletAccount) {
        fun address(): String = account.address
        fun decimals(): Int = account.decimals
    }

    @JvmStatic
    fun getSymbols(): List<String> = AddressDeriver.defaultWallet()

    @JvmStatic
    fun valueOf(id: String) = Coin(AddressDeriver.derive(id))

    @JvmStatic
    fun setCacheEnabled(enabled: Boolean) {
        cacheEnabled = enabled
    }
}

fun CoinRegistry.Coin.getBalance(): String = account.getBalance()

/** The balance in the smallest unit, as the node gives it; the cached one (or 0) while the node can't be reached. */
fun WalletAccount.getBalance(): String {
    val dao = WalletDatabase.dao
    return try {
        (this as EthAccount).fetchBalance().toString().also { if (CoinRegistry.cacheEnabled) dao.insertBalance(Balance(name, it)) }
    } catch (e: Exception) {
        (if (CoinRegistry.cacheEnabled) dao.getBalance(name) else null) ?: "0"
    }
}

fun BigInteger.toDecimal(decimals: Int): BigDecimal = AmountUtils.fromWei(this, decimals)
