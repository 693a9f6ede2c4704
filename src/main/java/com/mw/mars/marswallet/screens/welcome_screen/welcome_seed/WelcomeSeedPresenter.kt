/*
 * Drives the seed screen. On view creation it stores the phrase passed in by the view in DISPLAY
 * mode, or otherwise keeps the repository's generated words. It then shows those words and sets
 * the loading state by mode. Later user steps are forwarded to the view.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.extensions.runIfTestnet
import com.mw.mars.marswallet.core.utils.LogUtils

class WelcomeSeedPresenter(
  currentView: SeedView,
  currentRepository: SeedRepository
) : BasePresenter<SeedView, SeedRepository>(currentView,
    currentRepository), SeedPresenter {

  override fun onViewCreated() {
    super.onViewCreated()
    if (view.getMode() == WelcomeSeedMode.DISPLAY) {
      // In DISPLAY mode the view must supply a non-empty phrase. "a;b;c;" is trimmed to "a;b;c"
      // and split into three words.
      val seedPhrase = view.getSeedPhrase()!!
      // The phrase ends with a trailing ";" that is cut off before splitting.
      repository.saveSeedWords(seedPhrase.substring(0, seedPhrase.length - 1).split(";").toTypedArray())
    }
    view.showSeedWords(repository.getSeedWords())
    runIfTestnet {
      LogUtils.log("Seed phrase: \n${formatSeed(repository.getSeedWords())}")
      val builder = StringBuilder()
      for ((index, item) in repository.getSeedWords().withIndex()) {
        builder.append(item)
        if (index != repository.getSeedWords().lastIndex) {
          builder.append(";")
        }
      }
      LogUtils.log("钱包助记词：$builder")
    }

    // Loading is shown only in DEFAULT mode.
    view.setLoading(view.getMode() == WelcomeSeedMode.DEFAULT)
  }

  /* Formats the seed as numbered lines:
   * 1 xxx
   * 2 xxx
   * ... */
  private fun formatSeed(seed: Array<out String>): String {
    // For ["a","b"] this yields "1 a\n2 b", with no newline after the last word.
    val builder = StringBuilder()
    seed.forEachIndexed { index, s ->
      builder.append("${index + 1} $s")
      if (index != seed.lastIndex) {
        builder.append("\n")
      }
    }
    return builder.toString()
  }

  fun displaySeed() {
    view.showConfirmWords(repository.getSeedWords())
  }

  fun onNextClicked() {
    view.showSuccess()
  }
}
