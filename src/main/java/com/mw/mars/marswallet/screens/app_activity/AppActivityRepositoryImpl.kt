package com.mw.mars.marswallet.screens.app_activity

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.convertToMars
import java.math.BigInteger

class AppActivityRepositoryImpl : BaseRepository(), AppActivityRepository {

    /**
     * The wallet pays addr from its own coins (txid, the address the send goes out from, names no coins) with the
     * stored password; the result comes as a transaction status.
     */
    override fun sendTransaction(txid: String?, addr: String?, tokenId: String?, amount: BigInteger, comment: String?, fee: BigInteger) {
        execute("sendMoney") {
            getWallet()?.sendMoney(addr ?: "", amount.convertToMars().toPlainString(), tokenId ?: "",
                fee.convertToMars().toPlainString(), comment ?: "", PreferencesManager.getString("KEY_PASSWORD") ?: "")
        }
    }
}
