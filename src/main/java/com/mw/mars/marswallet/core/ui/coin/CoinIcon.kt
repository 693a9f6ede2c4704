package com.mw.mars.marswallet.core.ui.coin

import com.mw.mars.marswallet.mainnet.R

/** The icon of an account of the other wallet, told apart by its decimals (ETH has 18). */
class CoinIcon(val decimals: Int) {
    val resId: Int
        get() = if (decimals == 18) R.drawable.ic_coin_eth else R.drawable.ic_coin_token
}
