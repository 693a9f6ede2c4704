/*
 * Pairs an ownership flag with a mutable address list, which is empty by default.
 */
package com.mw.mars.marswallet.core.entities

data class OnAddressesData(val own: Boolean, val addresses: ArrayList<WalletAddress> = ArrayList<WalletAddress>())
