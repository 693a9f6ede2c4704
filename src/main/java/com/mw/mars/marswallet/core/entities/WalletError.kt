package com.mw.mars.marswallet.core.entities

/**
 * wallet error
 */
data class WalletError(
        val code:Int,
        val Desc: String
)
