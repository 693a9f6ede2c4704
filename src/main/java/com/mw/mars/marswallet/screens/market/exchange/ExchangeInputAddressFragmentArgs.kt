/*
 * Rebuilds the address-input screen's navigation arguments from a Bundle, holding one optional
 * exchange info read under the key exchangeInfo; a missing key leaves it null.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.entities.ExchangeInfo
import java.io.Serializable

data class ExchangeInputAddressFragmentArgs(
        val exchangeInfo: ExchangeInfo? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExchangeInputAddressFragmentArgs {
            // Set first so that a parcelled ExchangeInfo in the bundle can be unmarshalled with
            // the app's class loader.
            bundle.classLoader = ExchangeInputAddressFragmentArgs::class.java.classLoader

            var exchangeInfo: ExchangeInfo? = null
            if (bundle.containsKey("exchangeInfo")) {
                if (!Parcelable::class.java.isAssignableFrom(ExchangeInfo::class.java) && !Serializable::class.java.isAssignableFrom(ExchangeInfo::class.java)) {
                    throw UnsupportedOperationException(ExchangeInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The nullable cast also accepts a stored null value.
                exchangeInfo = bundle["exchangeInfo"] as ExchangeInfo?
            }

            return ExchangeInputAddressFragmentArgs(exchangeInfo)
        }
    }
}
