/*
 * Wraps a WalletAddressDTO as a parcelable entry: the constructor copies the DTO's fields, derives
 * the expiry and contact flags and keeps the DTO as source. Only label and duration are edited on
 * the wrapper, and toDTO writes those two back into that same source object. Only source is
 * parcelled and every field is rebuilt from it on read, so edits reach the parcel only after
 * toDTO.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable

import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.dallelin.common.drawable.DateUtils
import com.dallelin.common.drawable.isPastTime

class WalletAddress(var source: WalletAddressDTO) : Parcelable {
    /** As the wallet library gives it, leading zeros included (a contact's as it was entered). */
    val walletID: String= source.walletID
    var label: String= source.label
    val category: String= source.category
    val createTime: Long= source.createTime
    var duration: Long= source.duration
    val own: Long= source.own
    // A zero duration means the address never expires
    val isExpired: Boolean = duration != 0L && isPastTime((createTime + duration) * 1000)
    var isContact: Boolean = own == 0L


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        source.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<WalletAddress> {
        override fun createFromParcel(parcel: Parcel): WalletAddress {
            return WalletAddress(WalletAddressDTO.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<WalletAddress?> {
            return arrayOfNulls(size)
        }
    }

    fun copy(source: WalletAddress) {
        this.label=(source.label)
        this.duration=(source.duration)
        // isContact is not stored in source, so a value copied here falls back to own == 0 after a
        // parcel round trip.
        this.isContact=(source.isContact)
    }

    fun toDTO(): WalletAddressDTO {
        val source = this.source
        source.label=(label)
        source.duration=(duration)
        return source
    }

    override fun toString(): String {
        return "\n\nWalletAddress(\n walletID=$walletID\n label=$label\n tag=$category\n createTime=" + DateUtils.formatMillis(
            createTime
        ) + "\n duration=$duration\n own=$own\n isExpired=$isExpired\n isContact=$isContact\n"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletAddress> = Creator()
    }


}
