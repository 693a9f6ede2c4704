/*
 * Creates a wallet from a password and seed, checks a password against the wallet, and changes and
 * saves the password, using LocalNodeWallet and the wallet from getWallet(); a missing wallet
 * never throws here.
 */
package com.mw.mars.marswallet.screens.create_password

import android.util.Log
import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.LocalNodeWallet
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.utils.LogUtils

class CreatePasswordRepositoryImpl : BaseRepository(), CreatePasswordRepository {

    override fun createWallet(password: String?, seeds: String?, mode: WelcomeMode): Status {
        // Stays STATUS_ERROR when the password is null or blank or the seed is null, so no wallet
        // call is made for that input.
        var status = Status.STATUS_ERROR
        if (password != null && !password.isBlank() && seeds != null) {
            status = LocalNodeWallet.createFromSeed(password, seeds)
            if (status == Status.STATUS_OK){
               if (WelcomeMode.CREATE == mode){
                   try {
                       // Only CREATE mode syncs after a successful creation; a sync failure is
                       // logged and the method still returns STATUS_OK.
                       getWallet()?.syncWithNode()
                   } catch (e: Exception) {
                       Log.e("wallet", "syncWithNode \u51fa\u9519\u4e86")
                   }
               }
            }
        }
        LogUtils.logStatus(status, "createWallet")
        return status
    }

    override fun isPasswordValid(password: String?): Boolean {
        // With no wallet, let is skipped, valid is null and the result is false.
        val valid = getWallet()?.let {
            password != null && it.checkWalletPassword(password)
        }
        return valid ?: false
    }

    override fun storePassword(value: String?) {
        try {
            // The return inside the inline run leaves storePassword itself, so a null value writes
            // nothing; with no wallet the change is skipped but the preference is still written.
            getWallet()?.run {
                if (value == null) return
                changeWalletPassword(value)
            }
        } catch (e: Exception) {
            Log.e("wallet","changeWalletPassword() error!"+Log.getStackTraceString(e))
            return
        }
        value?.run { PreferencesManager.put("KEY_PASSWORD", this) }
    }

}
