/*
 * Connects the send confirmation screen to the wallet, the settings and the tag lookup. Each of
 * the two wallet methods hands execute a WalletListener subject and a block that starts the wallet
 * call, and returns what execute returns instead of a direct result.
 */
package com.mw.mars.marswallet.screens.send_confirmation

import android.util.Log
import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.entities.OnAddressesData
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.helpers.convertToMars
import com.mw.mars.marswallet.core.listeners.WalletListener
import io.reactivex.subjects.Subject
import java.math.BigInteger

class SendConfirmationRepository : BaseRepository(), ISendConfirmationRepository {
    override fun getAddressTags(address: String): List<Tag> {
        return TagHelper.getTags(address)
    }

    override fun observeAddresses(): Subject<OnAddressesData> {
        return execute(WalletListener.subOnAddresses, "getAddresses") {
            // Addresses are requested for both values of the flag, one after the other; with no
            // wallet, both calls are skipped.
            getWallet()?.getAddresses(true)
            getWallet()?.getAddresses(false)
        }
    }

    override fun isConfirmationEnabled(): Boolean {
        return PreferencesManager.getBoolean("KEY_IS_SENDING_CONFIRM_ENABLED")
    }

    override fun calcChange(assetID: String, amount: BigInteger): Subject<BigInteger> {
        return execute(WalletListener.subOnChangeCalculated, "calcChange") {
            run {
                // Exceptions from the conversion or the wallet call are logged and not rethrown
                // out of this block.
                try {
                    val wallet = getWallet()
                    if (wallet != null) {
                        // The amount is converted before it is sent and passed to the wallet as a
                        // plain decimal string.
                        val intAmount = amount.convertToMars()
                        wallet.calcChange(assetID, intAmount.toPlainString())
                    }
                } catch (e: Exception) {
                    Log.e("wallet", "calcChange() error! " + Log.getStackTraceString(e))
                }
            }
        }
    }
}
