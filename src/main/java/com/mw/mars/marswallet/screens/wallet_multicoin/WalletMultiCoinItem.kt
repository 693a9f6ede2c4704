package com.mw.mars.marswallet.screens.wallet_multicoin

/**
 * A row of WalletMultiCoinAdapter: the header, the list header, or an asset or miner row. Two items
 * are equal when their id and type are, whatever their data, so a new item can replace the row it
 * stands for.
 */
class WalletMultiCoinItem(val id: Int, val type: Type, val data: Any? = null) {

    /** The value is the row's view type; the two headers' values are also their positions. */
    enum class Type(val value: Int) { HEADER(0), COIN_HEADER(1), RECYCLER(2) }

    override fun equals(other: Any?) = other is WalletMultiCoinItem && other.id == id && other.type == type

    override fun hashCode() = 31 * id + type.hashCode()
}
