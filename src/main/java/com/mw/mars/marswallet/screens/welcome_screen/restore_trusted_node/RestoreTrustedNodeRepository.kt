/*
 * Passes a new node address to the current AppManager wallet inside execute. The change call is
 * skipped when no wallet is set.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.AppManager

class RestoreTrustedNodeRepository: BaseRepository(), RestoreTrustedNodeRepositoryContract {
  override fun connectToNode(address: String) {
    execute("changeNodeAddress") {
      AppManager.wallet?.changeNodeAddress(address)
    }
  }
}
