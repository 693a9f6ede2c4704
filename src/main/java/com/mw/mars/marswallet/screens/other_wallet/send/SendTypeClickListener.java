/*
 * Click listener for one entry of OtherWalletTypeAdapter that passes that entry's string to the
 * adapter's selection callback.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

import android.view.View;

final class SendTypeClickListener implements View.OnClickListener {

    final OtherWalletTypeAdapter adapter;
    final String str;

    SendTypeClickListener(OtherWalletTypeAdapter otherWalletTypeAdapter, String str) {
        super();
        this.adapter = otherWalletTypeAdapter;
        this.str = str;
    }

    @Override
    public final void onClick(View view) {
        // The callback is read from the adapter at click time, not captured at construction.
        OtherWalletTypeAdapter.getOnSelectedListener(adapter).invoke(str);
    }
}
