/*
 * Carries one wallet asset between Android components by writing its nine fields to a Parcel and
 * reading them back by position. The order is six strings, then the status int, then the balance
 * and emission strings, and it must match between writeToParcel and CREATOR.createFromParcel.
 */
package com.mw.mars.marswallet.core.entities.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * Обёртка для ассета кошелька
 */
data class WalletAssetDTO(
    /** Идентификатор ассета */
    val assetId: String?,

    /** Символьный код ассета */
    val assetName: String,

    /** Полное имя ассета */
    val assetFullName: String,

    /** Описание ассета */
    val assetDescription: String,

    /** Адрес сайта ассета */
    val assetWebsite: String,

    /** Логотип ассета */
    val assetLogo: String,

    /** Состояние ассета */
    val assetStatus: Int,

    /** Баланс для ассета */
    val balance: String,

    /** Эмиссия ассета */
    val emission: String

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // assetId may be null. writeString records the null, so the matching readString returns
        // null for it.
        parcel.writeString(assetId)
        parcel.writeString(assetName)
        parcel.writeString(assetFullName)
        parcel.writeString(assetDescription)
        parcel.writeString(assetWebsite)
        parcel.writeString(assetLogo)
        // The int sits between string fields. Moving this write without moving readInt in
        // createFromParcel shifts every value read after it.
        parcel.writeInt(assetStatus)
        parcel.writeString(balance)
        parcel.writeString(emission)
    }

    /**
     * Zero means none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletAssetDTO> {
        override fun createFromParcel(parcel: Parcel): WalletAssetDTO {
            // Unlike the address DTO, no empty-string defaults are applied here, so each value is
            // passed on exactly as read.
            return WalletAssetDTO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WalletAssetDTO?> {
            return arrayOfNulls(size)
        }
    }

}
