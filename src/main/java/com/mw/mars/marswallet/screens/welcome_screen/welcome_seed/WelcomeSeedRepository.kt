/*
 * Keeps the seed words in memory. A mnemonic from Api is created when the repository is
 * constructed, and saveSeedWords replaces it.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.Api

class WelcomeSeedRepository : BaseRepository(), SeedRepository {
  private var mnemonic: Array<String> = Api.createMnemonic()

  override fun saveSeedWords(words: Array<String>) {
    this.mnemonic = words
  }

  override fun getSeedWords(): Array<String> = mnemonic
}
