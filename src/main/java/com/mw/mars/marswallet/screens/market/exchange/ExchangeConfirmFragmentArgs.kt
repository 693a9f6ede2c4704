/*
 * Holds an optional ExchangeInfo navigation argument, compares instances by it, and rebuilds it
 * from a Bundle through fromBundle.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.entities.ExchangeInfo
import java.io.Serializable

class ExchangeConfirmFragmentArgs(
  val exchangeInfo: ExchangeInfo? = null
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is ExchangeConfirmFragmentArgs) return false

    return this.exchangeInfo == other.exchangeInfo
  }

  override fun hashCode(): Int {
    // Null hashes to 0, consistent with equals treating two nulls as equal.
    return exchangeInfo?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "ExchangeConfirmFragmentArgs(exchangeInfo=$exchangeInfo)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ExchangeConfirmFragmentArgs {
      // The class loader must be set before get so the bundle can unpack ExchangeInfo.
      bundle.classLoader = ExchangeConfirmFragmentArgs::class.java.classLoader
      val __exchangeInfo : ExchangeInfo?
      if (bundle.containsKey("exchangeInfo")) {
        // A present key is read only if ExchangeInfo is Parcelable or Serializable; otherwise this
        // throws.
        if (Parcelable::class.java.isAssignableFrom(ExchangeInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(ExchangeInfo::class.java)) {
          __exchangeInfo = bundle.get("exchangeInfo") as ExchangeInfo?
        } else {
          throw UnsupportedOperationException(ExchangeInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key gives null, as the constructor default does.
        __exchangeInfo = null
      }
      return ExchangeConfirmFragmentArgs(__exchangeInfo)
    }
  }
}
