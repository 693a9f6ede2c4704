/*
 * Builds transaction-detail deep-link Uris and holds one shared pending Uri.
 */
package com.mw.mars.marswallet.core.helpers

import android.net.Uri

object TxDetailLinks {
    var pendingUri: Uri? = null

    fun buildTxDetailUri(txId: String): Uri {
        return Uri.parse("ZYL://txDetail/$txId")
    }
}
