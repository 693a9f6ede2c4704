/*
 * Mutable state for editing a tag; tag is lateinit and throws if read before assignment.
 */
package com.mw.mars.marswallet.screens.edit_category

import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagColor

class EditCategoryState {
    var tags: List<Tag> = emptyList()
    var name: String = ""
    var color: TagColor = TagColor.Red

    lateinit var tag: Tag
}
