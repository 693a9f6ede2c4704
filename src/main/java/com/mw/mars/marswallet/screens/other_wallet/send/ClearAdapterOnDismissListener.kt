/*
 * Detaches the given RecyclerView's adapter whenever the dialog this listener is registered on is
 * dismissed.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import android.content.DialogInterface

import androidx.recyclerview.widget.RecyclerView

internal class ClearAdapterOnDismissListener(private val recyclerView: RecyclerView) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        recyclerView.adapter = null
    }
}
