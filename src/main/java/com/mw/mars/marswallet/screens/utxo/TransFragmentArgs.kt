/*
 * Holds the optional assetID navigation argument. fromBundle sets the bundle's class loader, then
 * reads the "assetID" key, leaving null when the key is absent.
 */
package com.mw.mars.marswallet.screens.utxo

import android.os.Bundle
import androidx.navigation.NavArgs

data class TransFragmentArgs(
    val assetID: String? = null
) : NavArgs {

    companion object {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransFragmentArgs {
            bundle.classLoader = TransFragmentArgs::class.java.classLoader
            val __assetId : String?
            if (bundle.containsKey("assetID")) {
                __assetId = bundle.getString("assetID")
            } else {
                __assetId = null
            }
            return TransFragmentArgs(
                assetID = __assetId
            )
        }
    }
}
