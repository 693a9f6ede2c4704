/*
 * Serializable price response whose defaults are code 100, an empty msg and an empty data list.
 */
package com.mw.mars.marswallet.core.entities

import java.io.Serializable

class TokenPriceRes :Serializable{
    var time: Long = 0
    var code: Int = 100
    var msg: String? = ""
    var data: List<TokenPriceDto> = ArrayList()
}
