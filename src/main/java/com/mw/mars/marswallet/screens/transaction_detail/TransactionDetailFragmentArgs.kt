/*
 * Reads the transaction detail screen's single required argument from a navigation Bundle.
 */
package com.mw.mars.marswallet.screens.transaction_detail

import android.os.Bundle
import androidx.navigation.NavArgs

/** txId: from the wallet screen's row or the link ZYL://txDetail/{txId}. */
data class TransactionDetailFragmentArgs(val txId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TransactionDetailFragmentArgs {
            // Sets the app's class loader before reading, so the Bundle can unparcel.
            bundle.classLoader = TransactionDetailFragmentArgs::class.java.classLoader
            // A missing txId throws instead of giving null.
            return TransactionDetailFragmentArgs(
                bundle.getString("txId") ?: throw IllegalArgumentException("Required argument \"txId\" is missing")
            )
        }
    }
}
