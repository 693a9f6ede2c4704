/*
 * Extends MarsEditText with watcher and clearing helpers and with a paste that drops leading and
 * trailing whitespace from the clipboard's first item.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet

/** The address field: a MarsEditText that pastes text without its surrounding spaces. */
class PasteEditText : MarsEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun addWatcher(watcher: TextWatcher) = addTextChangedListener(watcher)

    fun removeWatcher(watcher: TextWatcher) = removeTextChangedListener(watcher)

    fun clearText() = setText("")

    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip
            // An empty clip or a missing item yields null, which falls through to the default
            // paste.
            val pasted = clip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.trim()
            if (pasted != null) {
                // Replaces the current selection, or inserts at the cursor when the selection is
                // collapsed; negative positions are clamped to 0.
                text?.replace(selectionStart.coerceAtLeast(0), selectionEnd.coerceAtLeast(0), pasted)
                return true
            }
        }
        return super.onTextContextMenuItem(id)
    }
}
