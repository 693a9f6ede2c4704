/*
 * Holds the wallet name that the receive screen requires and reads it from a navigation Bundle.
 */
package com.mw.mars.marswallet.screens.other_wallet.receive

import android.os.Bundle
import androidx.navigation.NavArgs

data class OtherWalletReceiveFragmentArgs(

    val name: String
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): OtherWalletReceiveFragmentArgs {
            bundle.setClassLoader(OtherWalletReceiveFragmentArgs::class.java.classLoader)
            val __name : String?
            if (bundle.containsKey("name")) {
                __name = bundle.getString("name")
                if (__name == null) {
                    throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
                }
            } else  {
                // Unlike the fee arguments there is no default, so both a missing key and a null
                // value throw IllegalArgumentException.
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            return OtherWalletReceiveFragmentArgs(__name)
        }
    }
}
