/*
 * Mutable screen state shared with the presenter; both fields start empty.
 */
package com.mw.mars.marswallet.screens.save_address

import com.mw.mars.marswallet.core.helpers.Tag

class SaveAddressState {

    var address: String = ""

    var tags: List<Tag> = emptyList()
}
