package com.mw.mars.marswallet.core.address

/**
 * The addresses derived from the wallet's key (path -> address), kept for reuse; dropped whenever
 * another wallet is opened or the wallet is removed.
 */
class AddressDeriver {
    companion object {
        val nodeCache = HashMap<String, String>()

        fun clearNodeCache() = nodeCache.clear()
    }
}
