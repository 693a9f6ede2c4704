package com.mw.mars.marswallet.core.utils

import android.util.Base64

/** Bytes as text for the swap socket (the signature of AesUtils.encrypt): Base64, no line breaks. */
object ByteEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
