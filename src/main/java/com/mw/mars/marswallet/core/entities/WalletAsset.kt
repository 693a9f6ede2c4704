/*
 * Wraps a WalletAssetDTO as a parcelable asset entry, normalizing name and logo through AppManager
 * and converting the balance with convertToIron at construction. Equality and hashing use only
 * source, so two wrappers whose assetStatus or balance differ still compare equal when their DTOs
 * do. Parcelling writes the DTO as a nested Parcelable and rebuilds every field from it on read,
 * so changes to assetStatus or balance made on the wrapper are lost.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.dto.WalletAssetDTO
import com.mw.mars.marswallet.core.helpers.convertToIron

import java.math.BigDecimal
import java.math.BigInteger

data class WalletAsset(
        val source: WalletAssetDTO
) :Parcelable{
    /**
     * A null assetId fails construction with a NullPointerException.
     */
    val assetId = source.assetId ?: throw NullPointerException()
    val assetName =  (AppManager.normalizeAssetId(source.assetName))
    val assetFullName =  (source.assetFullName)
    val assetDescription =  (source.assetDescription)
    val assetWebsite =  (source.assetWebsite)
    // Falls back to the source logo when the normalized value is blank
    val assetLogo =  (AppManager.normalizeAssetId(source.assetLogo).let { if (it.isBlank()) source.assetLogo else it })

    var assetStatus =  (source.assetStatus)
        set(value) {field=(value)}

    var balance: BigInteger =  (BigDecimal(source.balance).convertToIron())

    val emission =  (source.emission)
    override fun describeContents()=0
    override fun equals(other: Any?)= if (this === other) true else other is WalletAsset && source == other.source
    override fun hashCode()=source.hashCode()
    override fun writeToParcel(parcel: Parcel, flags: Int) =parcel.writeParcelable(source,flags)
    override fun toString(): String {
        return "assetId=$assetId assetName=$assetName assetFullName=$assetFullName assetDescription=$assetDescription assetWebsite=$assetWebsite assetLogo=$assetLogo assetStatus=$assetStatus balance=$balance, emission=$emission"
    }

    class Creator :Parcelable.Creator<WalletAsset> {
        override fun createFromParcel(parcel: Parcel): WalletAsset
        = WalletAsset(parcel.readParcelable(WalletAsset::class.java.classLoader)!!)
        override fun newArray(size: Int)= arrayOfNulls<WalletAsset>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletAsset> =Creator()
    }
}
