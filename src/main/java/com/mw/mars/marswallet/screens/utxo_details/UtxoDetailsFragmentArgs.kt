/*
 * Builds a typed holder for the required "utxo" navigation argument from a Bundle. fromBundle sets
 * the bundle's class loader so the Utxo can be unmarshalled. It then requires the key to be
 * present, Utxo to be Parcelable or Serializable, and the stored value to be non-null, and throws
 * otherwise.
 */
package com.mw.mars.marswallet.screens.utxo_details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.entities.Utxo
import java.io.Serializable

data class UtxoDetailsFragmentArgs(
    val utxo: Utxo
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UtxoDetailsFragmentArgs {
            // This must happen before get(), or unparcelling the Utxo class can fail.
            bundle.classLoader = UtxoDetailsFragmentArgs::class.java.classLoader
            val __utxo : Utxo?
            if (bundle.containsKey("utxo")) {
                // A type check on the Utxo class itself, not on the stored value.
                if (Parcelable::class.java.isAssignableFrom(Utxo::class.java) ||
                        Serializable::class.java.isAssignableFrom(Utxo::class.java)) {
                    __utxo = bundle.get("utxo") as Utxo?
                } else {
                    throw UnsupportedOperationException(Utxo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__utxo == null) {
                    throw IllegalArgumentException("Argument \"utxo\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"utxo\" is missing and does not have an android:defaultValue")
            }
            return UtxoDetailsFragmentArgs(__utxo)
        }
    }
}
