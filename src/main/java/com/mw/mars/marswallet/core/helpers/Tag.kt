package com.mw.mars.marswallet.core.helpers

/** A category of addresses: name is its key and what the lists show (label), walletIds the addresses in it. */
data class Tag(
    val name: String,
    var color: TagColor = TagColor.Red,
    val walletIds: MutableList<String> = ArrayList()
) {
    val label: String get() = name
}
