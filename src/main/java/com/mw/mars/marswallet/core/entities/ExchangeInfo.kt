/*
 * Collects the inputs for one swap: source and target coins, amount, rate, and return and receipt
 * addresses with memos. Its Parcelable form carries only a marker int, so createFromParcel yields
 * a fresh instance with default fields.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcel
import android.os.Parcelable
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin

class ExchangeInfo :Parcelable{

    var srcCoin: SupportCoin?=null
    var destCoin: SupportCoin?=null
    var amount=""
    var rate=""
    var returnAddress=""
    var returnMemo=""
    var receiptAddress=""
    var receiptMemo=""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt( 1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExchangeInfo> {
        override fun createFromParcel(parcel: Parcel): ExchangeInfo? {
            return if (parcel.readInt() != 0) ExchangeInfo() else null
        }

        override fun newArray(size: Int): Array<ExchangeInfo?> {
            return arrayOfNulls(size)
        }
    }
}
