/*
 * Row model for the activity list, where the type picks the layout. The header row carries wallet
 * info and the recycler row carries a nested list config.
 */
package com.mw.mars.marswallet.screens.avtive

class ActiveItem(
    private val itemId: Int,
    val type: Type,
    val recyclerSection: RecyclerConfig<*>? = null,
    val walletInfo: WalletInfo? = null
) {

  // Items are identified by their id alone.
  override fun equals(other: Any?): Boolean {
    return itemId == (other as ActiveItem).itemId
  }

  override fun hashCode(): Int {
    return itemId
  }


  enum class Type(val value: Int) {
    RECYCLER(0),
    HEADER(1),
    COIN_HEADER(2)
  }
}
