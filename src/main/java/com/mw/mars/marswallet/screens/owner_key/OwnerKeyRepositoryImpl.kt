package com.mw.mars.marswallet.screens.owner_key

import com.mw.mars.marswallet.base_screen.BaseRepository

/**
 * The owner key as the wallet library exports it; with no open wallet there is none.
 */
class OwnerKeyRepositoryImpl : BaseRepository(), OwnerKeyRepository {
    override fun getOwnerKey(): String = execute("exportOwnerKey") { wallet?.exportOwnerKey("") ?: "" }
}
