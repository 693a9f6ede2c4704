/*
 * Holds three nullable integers and parcels each one as a presence flag followed by its value, so
 * nulls survive the round trip.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

data class GetMinerWalletInfoDto(
    val value: Int?,
    val status: Int?,
    val canWithdraw: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // each nullable value is written as a presence flag followed by the value
        val value = this.value
        // For example value = 5 writes 1 then 5, while null writes only 0, so the next field's
        // flag follows directly.
        if (value != null) {
            parcel.writeInt(1)
            parcel.writeInt(value)
        } else {
            parcel.writeInt(0)
        }
        val status = this.status
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        val canWithdraw = this.canWithdraw
        if (canWithdraw != null) {
            parcel.writeInt(1)
            parcel.writeInt(canWithdraw)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetMinerWalletInfoDto> {
        override fun createFromParcel(parcel: Parcel): GetMinerWalletInfoDto {
            // Each argument reads the flag first and only then the value, in the same value,
            // status, canWithdraw order as writeToParcel; Kotlin evaluates arguments left to
            // right, which keeps the reads aligned.
            return GetMinerWalletInfoDto(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )

        }

        override fun newArray(size: Int): Array<GetMinerWalletInfoDto?> {
            return arrayOfNulls(size)
        }
    }
}
