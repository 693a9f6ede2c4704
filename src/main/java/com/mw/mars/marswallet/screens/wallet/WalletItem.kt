/*
 * Describes one row of the wallet list, tagged with a display type.
 */
package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.screens.settings.RecyclerSection

class WalletItem(private var itemId: Int, val type: Type, val content: RecyclerSection<*>? = null, val extra: PendingAssetInfo? = null) {

    /**
     * Equality and hashing use only itemId, so items with the same id match.
     */
    override fun equals(other: Any?): Boolean {
        return itemId == (other as WalletItem).itemId
    }

    override fun hashCode(): Int {
        return itemId
    }
    enum class Type(val value:Int) {
        RECYCLER(0),
        HEADER(1),
        TX_HEADER(2);
    }

}
