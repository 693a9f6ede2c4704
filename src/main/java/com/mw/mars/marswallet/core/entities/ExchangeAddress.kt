/*
 * Holds a mutable address record that @Parcelize makes Parcelable; every field has a default, so
 * it can be built with no arguments.
 */
package com.mw.mars.marswallet.core.entities

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExchangeAddress(
    var address: String? = "",
    var coin: String? = "",
    var id: Int = 0,
    var surname: String? = ""
):Parcelable
