/*
 * Generic response envelope holding a command number, a result code, a message and a typed data
 * payload. Its Parcelable support only round-trips presence: a single marker goes out, and a
 * nonzero marker comes back as a fresh instance with default values.
 */
package com.mw.mars.marswallet.core.entities.exchange_res

import android.os.Parcel
import android.os.Parcelable

class ExchangeBaseResponse<T> : Parcelable {
    var cmd = -1
    var code = -1
    var data: T? = null
    var msg: String? = ""

    override fun describeContents(): Int {
        return 0
    }

    // Only a presence marker is written; the fields are not parcelled.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExchangeBaseResponse<*>> =
            object : Parcelable.Creator<ExchangeBaseResponse<*>> {
                override fun createFromParcel(source: Parcel): ExchangeBaseResponse<*>? {

                    // A zero marker yields null, though writeToParcel only ever writes one.
                    return if (source.readInt() != 0) {
                        // The payload type cannot be read from the parcel, so the instance is
                        // typed Any?.
                        ExchangeBaseResponse<Any?>()
                    } else
                        null
                }

                override fun newArray(size: Int): Array<ExchangeBaseResponse<*>?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
