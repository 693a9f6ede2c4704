/*
 * Carries two nullable strings, available and maturing, across Android Parcels. writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

data class SyncUtxoDto(val available: String?,val maturing: String?): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(available)
        parcel.writeString(maturing)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SyncUtxoDto> {
        override fun createFromParcel(parcel: Parcel): SyncUtxoDto {
            // Reads in the order written, available then maturing; a null written for either field
            // comes back as null.
            return SyncUtxoDto(
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<SyncUtxoDto?> {
            return arrayOfNulls(size)
        }
    }
}
