/*
 * Presenter contract for the node-addresses screen, bound to NodeAddressesView with no extra
 * methods.
 */
package com.mw.mars.marswallet.screens.node_addresses;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface NodeAddressesPresenter extends MvpPresenter<NodeAddressesView> {
}
