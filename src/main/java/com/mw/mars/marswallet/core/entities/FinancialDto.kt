/*
 * Carries one asset's id, logo, name and rate as nullable strings and parcels them field by field.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

class FinancialDto(
    var assetID: String? = "",
    var assetLogo: String? = "",
    var assetName: String? = "",
    var rate: String? = ""
) : Parcelable {

    /**
     * Writes the four strings in constructor order; createFromParcel reads them back positionally,
     * so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetID)
        parcel.writeString(assetLogo)
        parcel.writeString(assetName)
        parcel.writeString(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FinancialDto> {
        /**
         * Argument order must match the write order above; a null string written is read back as
         * null.
         */
        override fun createFromParcel(parcel: Parcel): FinancialDto {
            return FinancialDto(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        }

        override fun newArray(size: Int): Array<FinancialDto?> {
            return arrayOfNulls(size)
        }
    }
}
