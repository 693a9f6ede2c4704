package com.mw.mars.marswallet.screens.send

import android.os.Bundle
import androidx.navigation.NavArgs
import java.math.BigInteger

/** The send screen's arguments: the asset, what the caller knows to be available (0: the wallet's status tells), and an own address to send from ("" for a new one). */
data class SendFragmentArgs(
    val assetId: String,
    val availableAmount: BigInteger = BigInteger.ZERO,
    val outgoingTransAddress: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SendFragmentArgs {
            bundle.classLoader = SendFragmentArgs::class.java.classLoader
            val assetId = bundle.getString("assetId")
                ?: throw IllegalArgumentException("Required argument \"assetId\" is missing and does not have an android:defaultValue")
            return SendFragmentArgs(assetId, bundle.get("availableAmount") as BigInteger? ?: BigInteger.ZERO,
                bundle.getString("outgoingTransAddress") ?: "")
        }
    }
}
