/*
 * Forwards clicks to the node-addresses presenter's handleClick.
 */
package com.mw.mars.marswallet.screens.node_addresses;

import android.view.View;

final class NodeAddressesClickListener implements View.OnClickListener {

    final NodeAddressesFragment fragment;

    NodeAddressesClickListener(NodeAddressesFragment fragment, String str) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The presenter is fetched through the fragment's static accessor at each click; when it
        // is null the click is dropped.
        NodeAddressesPresenterImpl presenter = NodeAddressesFragment.getPresenter(fragment);
        if (presenter != null) {
            presenter.handleClick();
        }
    }
}
