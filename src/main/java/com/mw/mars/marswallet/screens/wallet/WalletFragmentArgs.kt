/*
 * Reads the wallet screen's single required string argument, assetID, out of a navigation Bundle
 * into a typed value.
 */
package com.mw.mars.marswallet.screens.wallet

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Properties available from Navigation API:
 * assetID: String
 */
data class WalletFragmentArgs(
        val assetID: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WalletFragmentArgs {
            bundle.classLoader = WalletFragmentArgs::class.java.classLoader
            val __assetId : String
            // A missing key and a present-but-null value each raise IllegalArgumentException, so a
            // returned instance always has a non-null assetID.
            if (bundle.containsKey("assetID")) {
                __assetId = bundle.getString("assetID") ?: throw IllegalArgumentException("Argument \"assetID\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"assetID\" is missing and does not have an android:defaultValue")
            }
            return WalletFragmentArgs(
                    __assetId
            )
        }
    }
}
