/*
 * Carries one wallet address between Android components by writing its six fields to a Parcel and
 * rebuilding it from them in the same order. writeToParcel and CREATOR.createFromParcel must stay
 * in step: three strings, then createTime, duration and own as longs.
 */
package com.mw.mars.marswallet.core.entities.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * Обёртка для адреса кошелька
 */
data class WalletAddressDTO(
    /** Идентификатор кошелька */
    val walletID: String,

    /** Метка адреса */
    var label: String,

    /** Категория адреса */
    val category: String,

    /** Время создания */
    val createTime: Long,

    /** Срок действия */
    var duration: Long,

    /** Владелец */
    val own: Long

) : Parcelable {

    /**
     * Three expiration states; nothing in this class maps createTime or duration onto them.
     */
    enum class WalletAddressExpirationStatus {
        /** Срок действия уже истёк */
        Expired,

        /** Истекает через день */
        OneDay,

        /** Бессрочный */
        Never
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order here is the parcel layout. createFromParcel reads by position, so any
        // reordering or new field needs the same change there.
        parcel.writeString(walletID)
        parcel.writeString(label)
        parcel.writeString(category)
        parcel.writeLong(createTime)
        parcel.writeLong(duration)
        parcel.writeLong(own)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletAddressDTO> {
        override fun createFromParcel(parcel: Parcel): WalletAddressDTO {
            // A null string read back becomes "", so a rebuilt address never holds null text
            // fields.
            return WalletAddressDTO(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<WalletAddressDTO?> {
            return arrayOfNulls(size)
        }
    }

}
