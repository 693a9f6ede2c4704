/*
 * Parcelable record of a node, a time value and a result code, written in declaration order and
 * rebuilt in that same order.
 */
package com.mw.mars.marswallet.core.entities.dto

import android.os.Parcel
import android.os.Parcelable

data class ConnResultDTO(var node: String, var spentTime: Int, var result: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(node)
        writeInt(spentTime)
        writeInt(result)
    }

    companion object CREATOR : Parcelable.Creator<ConnResultDTO> {
        /**
         * The !! throws if the parcel holds a null string, because node is non-null.
         */
        override fun createFromParcel(source: Parcel): ConnResultDTO = ConnResultDTO(
                source.readString()!!,
                source.readInt(),
                source.readInt()
        )
        override fun newArray(size: Int): Array<ConnResultDTO?> = arrayOfNulls(size)
    }
}
