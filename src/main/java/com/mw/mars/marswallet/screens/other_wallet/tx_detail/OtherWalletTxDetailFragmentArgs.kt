/*
 * Reads the two required arguments of the transaction detail screen from a Bundle: a TokenTx under
 * "transaction" and a String under "address". Both keys must be present with non-null values. A
 * missing key or a null value throws IllegalArgumentException, because there is no default to fall
 * back on.
 */
package com.mw.mars.marswallet.screens.other_wallet.tx_detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import java.io.Serializable

data class OtherWalletTxDetailFragmentArgs(
        val transaction: TokenTx,
        val address: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OtherWalletTxDetailFragmentArgs {
            // Setting the class loader lets the stored TokenTx class be resolved when the bundle
            // is unparceled.
            bundle.classLoader = OtherWalletTxDetailFragmentArgs::class.java.classLoader
            val __transaction : TokenTx?
            if (bundle.containsKey("transaction")) {
                // The check looks at the class, not the value, so if TokenTx implemented neither
                // interface every call would throw, even when the key is present.
                if (Parcelable::class.java.isAssignableFrom(
                                TokenTx::class.java
                        ) || Serializable::class.java.isAssignableFrom(
                                TokenTx::class.java
                        )
                ) {
                    // A value of another type under this key fails the cast with
                    // ClassCastException.
                    __transaction = bundle.get("transaction") as TokenTx?
                } else {
                    throw UnsupportedOperationException(
                            TokenTx::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__transaction == null) {
                    throw IllegalArgumentException("Argument \"transaction\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transaction\" is missing and does not have an android:defaultValue")
            }
            var __address: String
            if (bundle.containsKey("address")) {
                // getString also returns null when the stored value is not a String, so that case
                // raises the same null-value exception.
                __address = bundle.getString("address")
                        ?: throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            return OtherWalletTxDetailFragmentArgs(__transaction, __address)
        }
    }
}
