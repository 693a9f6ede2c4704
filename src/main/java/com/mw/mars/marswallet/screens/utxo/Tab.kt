package com.mw.mars.marswallet.screens.utxo

import androidx.annotation.StringRes
import com.mw.mars.marswallet.mainnet.R

/** The UTXO screen's tabs, in their order. */
enum class Tab(@StringRes val title: Int) {
    AVAILABLE(R.string.available),
    PROGRESS(R.string.in_progress),
    SPENT(R.string.spent),
    UNAVAILABLE(R.string.unavailable)
}
