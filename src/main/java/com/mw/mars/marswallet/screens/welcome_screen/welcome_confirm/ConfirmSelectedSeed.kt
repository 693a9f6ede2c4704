/*
 * Serializable holder for a chosen seed word, its index and an error flag.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import java.io.Serializable

class ConfirmSelectedSeed: Serializable {
  var index = 0
  var value = ""
  var isError = false
}
