/*
 * Parcelable snapshot of four nullable text values and an online flag, written in declaration
 * order and read back in that order by CREATOR.
 */
package com.mw.mars.marswallet.core.entities.dto

import android.os.Parcel
import android.os.Parcelable

data class MinerStatusDTO(val cashed: String?="", val uncash: String?="", val totalcash: String?="",
                          val serialNo: String?="", val online: Boolean = false) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(cashed)
            writeString(uncash)
            writeString(totalcash)
            writeString(serialNo)
            // The online flag is stored as an Int, 1 for true and 0 for false, and
            // createFromParcel maps any nonzero value back to true.
            writeInt((if (online) 1 else 0))
        }
    }

    companion object CREATOR : Parcelable.Creator<MinerStatusDTO> {
        /**
         * All arguments are passed explicitly, so the empty-string defaults don't apply and a null
         * field stays null after the round trip.
         */
        override fun createFromParcel(source: Parcel): MinerStatusDTO = MinerStatusDTO(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt() != 0
        )
        override fun newArray(size: Int): Array<MinerStatusDTO?> = arrayOfNulls(size)
    }
}
