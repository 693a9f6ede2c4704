package com.mw.mars.marswallet.core

import android.os.Looper
import com.mw.mars.marswallet.core.entities.Wallet
import com.mw.mars.marswallet.core.helpers.ASSET
import com.mw.mars.marswallet.core.helpers.Status
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import stubs.wallet.WalletEngine
import java.math.BigInteger

/** What the wallet tests share: a run's wallet made as the app makes it, and waiting for the wallet library's answers. */
object WalletRun {
    const val COIN = 10_000L
    const val PASS = "secret"
    val BASE: String = ASSET.MARS.value
    /** Somebody else's address. */
    val OTHER = "7e".repeat(32)

    /** The engine has answered and the main thread has run what was posted to it. */
    fun settle() = repeat(2) {
        WalletEngine.drain()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun seed(): String = Api.createMnemonic().joinToString(";", postfix = ";")

    /** A new wallet from a new seed, through LocalNodeWallet as the create screens do. */
    fun newWallet(seed: String = seed()): Wallet {
        freshProcess()
        assertEquals(Status.STATUS_OK, LocalNodeWallet.createFromSeed(PASS, seed))
        settle()
        return AppManager.wallet!!
    }

    /** A new wallet that the other party has paid amount of the base coin, mined in. */
    fun fundedWallet(amount: Long): Wallet = newWallet().also {
        WalletEngine.pay(it.getMyIDKey(), BASE, amount)
        it.syncWithNode()
        settle()
    }

    fun close() {
        Api.closeWallet()
        AppManager.wallet = null
    }

    /** Each test is a new start of the app: LocalNodeWallet's once-per-process guards are cleared. */
    fun freshProcess() = listOf("scheduled" to false, "lastSyncTime" to 0L).forEach { (name, value) ->
        LocalNodeWallet::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    fun big(v: Long): BigInteger = BigInteger.valueOf(v)
}
