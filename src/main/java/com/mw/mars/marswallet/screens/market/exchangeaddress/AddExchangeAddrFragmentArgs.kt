/*
 * Holds the navigation arguments for the add-exchange-address screen and rebuilds them from a
 * Bundle. fromBundle reads each key only when it is present, and otherwise falls back to null for
 * the address and an empty string for the coin, which match the constructor defaults.
 */
package com.mw.mars.marswallet.screens.market.exchangeaddress

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.entities.ExchangeAddress
import java.io.Serializable

data class AddExchangeAddrFragmentArgs(
    val address: ExchangeAddress? = null,
    val selectCoin: String? = ""
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddExchangeAddrFragmentArgs {
            // Points the bundle at the app's class loader so a parcelled ExchangeAddress can be
            // unmarshalled.
            bundle.classLoader = AddExchangeAddrFragmentArgs::class.java.classLoader
            val __address : ExchangeAddress?
            if (bundle.containsKey("address")) {
                // This checks the declared class, not the stored value, so every bundle gets the
                // same outcome; the nullable cast also accepts a stored null.
                if (Parcelable::class.java.isAssignableFrom(ExchangeAddress::class.java) ||
                    Serializable::class.java.isAssignableFrom(ExchangeAddress::class.java)
                ) {
                    __address = bundle.get("address") as ExchangeAddress?
                } else {
                    throw UnsupportedOperationException(ExchangeAddress::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __address = null
            }
            val __selectCoin : String?
            if (bundle.containsKey("selectCoin")) {
                // A key that is present but holds null gives null here, while a missing key gives
                // an empty string.
                __selectCoin = bundle.getString("selectCoin")
            } else {
                __selectCoin=""
            }
            return AddExchangeAddrFragmentArgs(__address, __selectCoin)
        }
    }
}
