package com.mw.mars.marswallet.core.helpers

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/** Payment links ("zyl:<address>?amount=<amount>"), wallet addresses and their QR codes. */
object MarsUriUtils {
    private const val SCHEME = "zyl:"

    fun buildMarsUri(address: String, amount: Number): String = "$SCHEME$address?amount=$amount"

    /** The address of a payment link (or of any "scheme:address?query" text); other text is returned trimmed. */
    fun stripQueryFromUri(uri: String?): String =
        uri.orEmpty().trim().substringAfter(':').substringBefore('?')

    /** A wallet address: 1 to 80 hexadecimal digits. */
    fun isValidAddress(address: String?): Boolean =
        !address.isNullOrEmpty() && address.length <= 80 && address.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }

    fun removeNonHexChars(text: CharSequence): String =
        text.filter { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' }.toString()

    fun generateQrCode(text: String, width: Int, height: Int, foreground: Int, background: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height, mapOf(EncodeHintType.MARGIN to 4))
        val pixels = IntArray(width * height) { i -> if (matrix.get(i % width, i / width)) foreground else background }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
