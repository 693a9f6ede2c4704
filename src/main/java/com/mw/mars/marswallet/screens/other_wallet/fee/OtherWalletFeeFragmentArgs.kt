/*
 * Carries the gas price and gas limit strings for the fee screen and rebuilds them from a
 * navigation Bundle, using the constructor defaults whenever a key is absent.
 */
package com.mw.mars.marswallet.screens.other_wallet.fee

import android.os.Bundle
import androidx.navigation.NavArgs

data class OtherWalletFeeFragmentArgs(

    val gasPrice: String = "1",

    val gasLimit: String = "21000"
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): OtherWalletFeeFragmentArgs {
            // Set before any value is read, because Bundle uses this loader when it unparcels its
            // contents.
            bundle.setClassLoader(OtherWalletFeeFragmentArgs::class.java.classLoader)
            val __gasPrice : String?
            if (bundle.containsKey("gasPrice")) {
                __gasPrice = bundle.getString("gasPrice")
                // A key that is present but holds null is rejected rather than defaulted, so only
                // a missing key yields "1".
                if (__gasPrice == null) {
                    throw IllegalArgumentException("Argument \"gasPrice\" is marked as non-null but was passed a null value.")
                }
            } else  {
                __gasPrice = "1"
            }
            val __gasLimit : String?
            if (bundle.containsKey("gasLimit")) {
                __gasLimit = bundle.getString("gasLimit")
                if (__gasLimit == null) {
                    throw IllegalArgumentException("Argument \"gasLimit\" is marked as non-null but was passed a null value.")
                }
            } else  {
                // Same rule as gasPrice: only absence gives "21000", while an explicit null
                // throws.
                __gasLimit = "21000"
            }
            return OtherWalletFeeFragmentArgs(__gasPrice, __gasLimit)
        }
    }
}
