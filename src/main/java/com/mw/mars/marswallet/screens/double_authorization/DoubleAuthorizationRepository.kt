/*
 * Checks a password against the wallet held by BaseRepository, run through its execute wrapper
 * labelled checkPassword.
 */
package com.mw.mars.marswallet.screens.double_authorization

import com.mw.mars.marswallet.base_screen.BaseRepository

/**
 * 二次授权 Repository
 * 用于密码验证
 */
class DoubleAuthorizationRepository : BaseRepository(), DoubleAuthorizationRepository2 {

    override fun checkPassword(pass: String): Boolean {
        return execute("checkPassword") {
            // With no wallet the result is false, shown as an incorrect password.
            wallet?.checkWalletPassword(pass) ?: false
        }
    }
}
