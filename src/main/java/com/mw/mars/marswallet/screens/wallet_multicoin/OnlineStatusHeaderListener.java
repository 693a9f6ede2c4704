/*
 * Changes the online status view's background when the sticky header decoration reports that the
 * header has stuck or been released.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.R;
import com.mw.mars.marswallet.core.views.MarsOnlineStatus;
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration;

public final class OnlineStatusHeaderListener implements StickHeaderDecoration.StickyStateListener {
    final WalletMultiCoinFragment fragment;

    OnlineStatusHeaderListener(WalletMultiCoinFragment walletMultiCoinFragment) {
        this.fragment = walletMultiCoinFragment;
    }

    @Override
    public void onStickyStateChanged(boolean z) {
        // Stuck uses -1, opaque white as an Android ARGB color int. Released uses 0, fully
        // transparent, so the list behind shows through.
        if (z) {
            ((MarsOnlineStatus) this.fragment.findViewById(R.id.online_status)).setBackgroundColor(-1);
        } else {
            ((MarsOnlineStatus) this.fragment.findViewById(R.id.online_status)).setBackgroundColor(0);
        }
    }
}
