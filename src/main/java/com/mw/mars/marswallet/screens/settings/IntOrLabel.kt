package com.mw.mars.marswallet.screens.settings

/**
 * use IntOrLabel:
 * int == -1, show: label
 * int < -1, show: nothing
 * int > -1, show: number
 */
class IntOrLabel(val value: Int, private val never: String) {

    /**
     * Examples: -1 gives the label, -5 gives "", and 0 gives "0".
     */
    override fun toString(): String {
        return when {
            value == -1 -> never
            value < -1 -> ""
            else -> value.toString()
        }
    }
}
