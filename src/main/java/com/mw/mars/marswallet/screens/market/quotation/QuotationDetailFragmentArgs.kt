/*
 * Rebuilds the screen's navigation arguments from a Bundle. The only argument is an optional
 * TokenPriceDto stored under the "quotationDto" key, which is null when the key is absent.
 */
package com.mw.mars.marswallet.screens.market.quotation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mw.mars.marswallet.core.entities.TokenPriceDto
import java.io.Serializable

data class QuotationDetailFragmentArgs(val quotationDto: TokenPriceDto? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuotationDetailFragmentArgs {
            // The bundle's class loader is set so it can unmarshal the app's TokenPriceDto class.
            bundle.classLoader = QuotationDetailFragmentArgs::class.java.classLoader
            val __quotationDto : TokenPriceDto?
            if (bundle.containsKey("quotationDto")) {
                // Values are read with bundle.get only for types that implement Parcelable or
                // Serializable. Any other type throws UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(TokenPriceDto::class.java) || Serializable::class.java.isAssignableFrom(TokenPriceDto::class.java)) {
                    __quotationDto = bundle.get("quotationDto") as TokenPriceDto?
                } else {
                    throw UnsupportedOperationException(TokenPriceDto::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __quotationDto = null
            }
            return QuotationDetailFragmentArgs(__quotationDto)
        }
    }
}
