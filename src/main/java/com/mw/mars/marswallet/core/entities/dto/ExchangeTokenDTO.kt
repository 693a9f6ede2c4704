/*
 * Parcelable pair of nullable strings whose defaults are null. writeString and readString carry
 * null through, so a null name or logo comes back null.
 */
package com.mw.mars.marswallet.core.entities.dto

import android.os.Parcel
import android.os.Parcelable

data class ExchangeTokenDTO(var coinName: String? = null, var coinLogo: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(coinName)
        writeString(coinLogo)
    }

    companion object CREATOR : Parcelable.Creator<ExchangeTokenDTO> {
        /**
         * Reads the name before the logo, matching the write order.
         */
        override fun createFromParcel(source: Parcel): ExchangeTokenDTO = ExchangeTokenDTO(
                source.readString(),
                source.readString()
        )
        override fun newArray(size: Int): Array<ExchangeTokenDTO?> = arrayOfNulls(size)
    }
}
