/*
 * Carries a withdrawal status, some text and an amount across Android Parcels. writeToParcel and
 * CREATOR.createFromParcel must touch the fields in the same order, or later values are misread.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

data class WithDrawInfoDto(val status: Int?, val info_: String?, val amount: Long?) :Parcelable {

    override fun describeContents() = 0

    // Nullable numbers are written as a presence flag followed by the value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(status != null){
            dest.writeInt(1)
            dest.writeInt(status)
        }else{
            dest.writeInt(0)
        }
        dest.writeString(info_)
        if(amount !=  null){
            dest.writeInt(1)
            dest.writeLong(amount)
        }else{
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<WithDrawInfoDto> {
        override fun createFromParcel(source: Parcel): WithDrawInfoDto {
            // The reads mirror writeToParcel: a flag then the Int, then the string, then a flag
            // then the Long. For example, a null status writes a single 0, so the first readInt
            // returns 0 and no status value is read.
            return WithDrawInfoDto(
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readString(),
                    if (source.readInt() != 0) source.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<WithDrawInfoDto?> {
            return arrayOfNulls(size)
        }
    }
}
