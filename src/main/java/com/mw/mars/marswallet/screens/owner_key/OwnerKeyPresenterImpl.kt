/*
 * Reads the owner key from the repository on init for display, and reads it again on each copy.
 * The clipboard therefore gets the repository's value, not the text on screen.
 */
package com.mw.mars.marswallet.screens.owner_key

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.mw.mars.marswallet.base_screen.BasePresenter

/**
 * Shows the wallet's owner key, and copies it on request.
 */
class OwnerKeyPresenterImpl(view: OwnerKeyView, repository: OwnerKeyRepository) :
    BasePresenter<OwnerKeyView, OwnerKeyRepository>(view, repository), OwnerKeyPresenter {

    override fun hasBackArrow(): Boolean? = true

    override fun init() {
        super.init()
        view.showKey(repository.getOwnerKey())
    }

    fun onCopyClicked() {
        // Without a context or a clipboard service, nothing is copied and no confirmation shows.
        val clipboard = view.getContext()?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("owner key", repository.getOwnerKey()))
        view.showKeyCopied()
    }
}
