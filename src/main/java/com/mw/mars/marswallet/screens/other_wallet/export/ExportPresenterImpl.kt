/*
 * Shows and copies the stored keystore. `init` re-serializes the keystore string as indented JSON
 * for display. `copyKeystore` puts the unformatted string on the clipboard and then shows a
 * confirmation. Each path reads the keystore from EthManager on its own.
 */
package com.mw.mars.marswallet.screens.other_wallet.export

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.other_wallet.eth.EthManager
import com.mw.mars.marswallet.mainnet.R

class ExportPresenterImpl(view: ExportView, repository: ExportRepository) :
    BasePresenter<ExportView, ExportRepository>(view, repository),
    ExportPresenter {

    override fun init() {
        super.init()
        // Gson's JsonParser throws on malformed JSON, so a keystore that isn't valid JSON fails
        // here before anything is shown.
        val kStr = GsonBuilder().setPrettyPrinting().create().toJson(JsonParser().parse(EthManager.getKeyStore()))
        view.showPrivateKey(kStr)
    }

    fun copyKeystore() {
        // `getContext()!!` throws if the view has no context at click time.
        val cm = view.getContext()!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val keystore = EthManager.getKeyStore()
        cm?.run {
            // The clipboard gets the raw keystore, not the indented text shown on screen.
            val clipData = ClipData.newPlainText("keystore", keystore)
            cm.setPrimaryClip(clipData)
        }
        view.showMessage(view.getContext()!!.getString(R.string.copied))
    }
}
