package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.WalletAddress

/** The addresses of a trash change, and those of them still to be deleted from the wallet. */
class AddressTrash(val addresses: List<WalletAddress>, val removedAddresses: ArrayList<WalletAddress>)
