/*
 * Rebuilds the exchange detail screen's navigation arguments from a Bundle: an optional exchange
 * detail, an optional exchange result response, and the source and destination coin precisions.
 * fromBundle reads each key on its own, so any subset of keys may be present. Absent objects stay
 * null and absent precisions fall back to 8.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.entities.exchange_res.ExchangeResultResponse
import java.io.Serializable

data class ExchangeDetailFragmentArgs(
        val detail: ExchangeDetail? = null,
        val response: ExchangeResultResponse? = null,
        val srcCoinPrecision: Int = 8,
        val destCoinPrecision: Int = 8
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExchangeDetailFragmentArgs {
            // The class loader is set before any read so that parcelled custom objects in the
            // bundle can be unmarshalled with this app's classes.
            bundle.classLoader = ExchangeDetailFragmentArgs::class.java.classLoader
            val hasExchangeDetail = bundle.containsKey("exchangeDetail")
            var exchangeDetail: ExchangeDetail? = null
            if (hasExchangeDetail) {
                // Reflection check on the declared type: it throws UnsupportedOperationException
                // if the type implements neither Parcelable nor Serializable, and it runs before
                // the raw bundle value is cast.
                if (!Parcelable::class.java.isAssignableFrom(ExchangeDetail::class.java) && !Serializable::class.java.isAssignableFrom(ExchangeDetail::class.java)) {
                    throw UnsupportedOperationException(ExchangeDetail::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                exchangeDetail = bundle["exchangeDetail"] as ExchangeDetail?
            }

            var exchangeResult: ExchangeResultResponse? = null
            if (!bundle.containsKey("exchangeResult")) {
                exchangeResult = null
            } else {
                if (!Parcelable::class.java.isAssignableFrom(ExchangeResultResponse::class.java) && !Serializable::class.java.isAssignableFrom(ExchangeResultResponse::class.java)) {
                    throw UnsupportedOperationException(ExchangeResultResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                exchangeResult = bundle["exchangeResult"] as ExchangeResultResponse?
            }

            // Precisions are guarded by containsKey rather than relying on getInt's own default of
            // 0. A stored 0 is kept, and only a missing key yields 8.
            return ExchangeDetailFragmentArgs(exchangeDetail, exchangeResult, if (bundle.containsKey("srcCoinPrecision")) bundle.getInt("srcCoinPrecision") else 8, if (bundle.containsKey("destCoinPrecision")) bundle.getInt("destCoinPrecision") else 8)
        }
    }
}
