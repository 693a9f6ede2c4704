/*
 * Response payload for a created swap, holding proxy address, swap id, extra address and tag,
 * which can pass between Android components as a Parcelable.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

import android.os.Parcel
import android.os.Parcelable

data class ExchangeResultResponse(
    var proxyAddress: String? = "",
    var swapId: String? = "",
    var extraAddress: String? = "",
    var tag: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are read back by position, so this order is the contract with createFromParcel. Null
     * fields are written as null and come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(proxyAddress)
        parcel.writeString(swapId)
        parcel.writeString(extraAddress)
        parcel.writeString(tag)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExchangeResultResponse> =
            object : Parcelable.Creator<ExchangeResultResponse> {
                override fun createFromParcel(source: Parcel): ExchangeResultResponse? {
                    // Reads in the order written: proxyAddress, swapId, extraAddress, tag.
                    return ExchangeResultResponse(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<ExchangeResultResponse?> {
                    return arrayOfNulls(size)
                }

            }

    }
}
