/*
 * Holds the tags currently chosen on the add-contact screen.
 */
package com.mw.mars.marswallet.screens.add_contact

import com.mw.mars.marswallet.core.helpers.Tag

class AddContactState {
    var tags: List<Tag> = emptyList()

}
