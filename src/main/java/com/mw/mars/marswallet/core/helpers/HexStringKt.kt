/*
 * Turns an int into text by reading its hex digits in pairs as character codes, so 0x4142 gives
 * "AB".
 */
package com.mw.mars.marswallet.core.helpers

fun hexToText(hex: Int): String {
    //转16进制字符串
    val hexStr = Integer.toHexString(hex)
    //每两位16进制数转为一个字符，奇数长度时末位忽略
    val builder = StringBuilder()
    var i = 0
    while (i < hexStr.length - 1) {
        val c = hexStr.substring(i, i + 2)
        builder.append(c.toInt(radix = 16).toChar())
        i += 2
    }
    return builder.toString()
}
