package com.mw.mars.marswallet.screens.receive

import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag

/** The address being received on (null until the wallet has generated it) and the tags picked for it. */
class ReceiveState {
    var address: WalletAddress? = null
    val tags: MutableList<Tag> = ArrayList()
}
