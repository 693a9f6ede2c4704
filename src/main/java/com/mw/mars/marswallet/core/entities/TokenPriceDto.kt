/*
 * Carries one token's price fields between Android components as a Parcelable. Name, price and
 * changeRatio are required, while volume, high, low and baseUsdRate may be null. Writing and
 * reading use the same seven-field order.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

data class TokenPriceDto(val name: String, val price: String, val changeRatio: String,
                         val volume: String?, val high: String?, val low: String?,val baseUsdRate: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(price)
        parcel.writeString(changeRatio)
        parcel.writeString(volume)
        parcel.writeString(high)
        parcel.writeString(low)
        parcel.writeString(baseUsdRate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TokenPriceDto> {
        override fun createFromParcel(parcel: Parcel): TokenPriceDto {
            // The first three reads use !!, so a parcel holding null for name, price or
            // changeRatio throws NullPointerException; the last four pass nulls through.
            return TokenPriceDto(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<TokenPriceDto?> {
            return arrayOfNulls(size)
        }
    }
}
