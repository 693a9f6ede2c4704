/*
 * Forwards a switch toggle on one asset row to the adapter's item-click listener. It reports the
 * switch view, the row's item and the row's position, and it does not pass on the new checked
 * state.
 */
package com.mw.mars.marswallet.screens.add_coin_pager;

import android.widget.CompoundButton;

import com.mw.mars.marswallet.core.entities.WalletAsset;
import com.mw.mars.marswallet.core.views.SwitchButton;
import com.dallelin.ui.recycler.BaseRecyclerAdapter;

final class AssetSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The listener is read when the switch is toggled, not when this object is built, so a
        // listener set on the adapter after binding is still used. If none is set, the toggle is
        // ignored.
        BaseRecyclerAdapter.OnItemClickListener itemClickListener = this.adapter.getMOnRecyclerItemClickListener();
        if (itemClickListener != null) {
            AddCoinAdapter addCoinAdapter = this.adapter;
            // The item is looked up by the index fixed at construction.
            itemClickListener.onItemClick(addCoinAdapter, this.switchButton, addCoinAdapter.getItems().get(this.position), this.position);
        }
    }

    AssetSwitchListener(SwitchButton switchButton, AddCoinAdapter addCoinAdapter, WalletAsset walletAsset, int i) {
        this.switchButton = switchButton;
        this.adapter = addCoinAdapter;
        this.position = i;
    }

    final SwitchButton switchButton;
    final AddCoinAdapter adapter;
    final int position;
}
