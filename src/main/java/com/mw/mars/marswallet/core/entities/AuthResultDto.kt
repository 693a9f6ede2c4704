/*
 * Carries two optional integers, status and mark, through Android parcels. Each nullable field is
 * written as a presence flag, 1 or 0, followed by its value only when present. createFromParcel
 * reads them back in the same order.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

data class AuthResultDto(val status: Int?, val mark: Int?) : Parcelable {

    /**
     * For status = 5 and mark = null the parcel receives 1, 5, 0, and createFromParcel must read
     * exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status)
        } else {
            parcel.writeInt(0)
        }
        if (mark != null) {
            parcel.writeInt(1)
            parcel.writeInt(mark)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthResultDto> {
        override fun createFromParcel(parcel: Parcel): AuthResultDto {
            // Kotlin evaluates arguments left to right, so the first flag and value pair becomes
            // status and the second becomes mark.
            return AuthResultDto(
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<AuthResultDto?> {
            return arrayOfNulls(size)
        }
    }

}
