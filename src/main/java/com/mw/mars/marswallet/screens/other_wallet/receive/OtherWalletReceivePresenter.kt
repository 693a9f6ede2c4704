/*
 * Drives the receive screen. On init it derives an address from the view's key with AddressDeriver
 * and sends it to the QR display. The raw key goes to the title. copyAddress, called from view
 * taps, puts the derived address on the system clipboard and then shows a confirmation.
 */
package com.mw.mars.marswallet.screens.other_wallet.receive

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.wallet.AddressDeriver
import com.mw.mars.marswallet.mainnet.R

class OtherWalletReceivePresenter(view: ReceiveView, repository: ReceiveRepository) : BasePresenter<ReceiveView, ReceiveRepository>(view, repository), ReceivePresenter {
    override fun init() {
        super.init()
        // The QR code encodes the derived address, while the next line shows the unchanged key.
        view.showQrCode(AddressDeriver.derive(view.key).address)
        view.showAddress(view.key)
    }

    override fun copyAddress() {
        // Derived again on every copy, so the clipboard gets the derived address; view.getContext()!!
        // throws if the view has no context.
        val address = AddressDeriver.derive(view.key).address
        val clipboard = view.getContext()!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("address", address)
        clipboard.setPrimaryClip(clip)
        // The message appears only after setPrimaryClip has returned without throwing.
        view.showMessage(view.getContext()!!.getString(R.string.copied))
    }

}
