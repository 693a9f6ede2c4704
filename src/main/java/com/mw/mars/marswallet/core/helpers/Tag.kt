package com.mw.mars.marswallet.core.helpers

/** A category of addresses: name is its key, label what the lists show, walletIds the addresses in it. */
data class Tag(
    val name: String,
    var label: String = name,
    var color: TagColor = TagColor.Red,
    val walletIds: MutableList<String> = ArrayList()
)
