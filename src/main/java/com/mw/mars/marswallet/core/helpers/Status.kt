package com.mw.mars.marswallet.core.helpers

/** Result of a wallet operation; value is the code that the node's answers carry (0 = ok). */
enum class Status(val value: Int) {
    STATUS_OK(0),
    STATUS_ERROR(1)
}
