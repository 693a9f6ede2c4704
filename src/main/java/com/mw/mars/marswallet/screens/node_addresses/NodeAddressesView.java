/*
 * Display operations a presenter calls to move the node-addresses screen through loading, address
 * list, connection results, error, empty and saved states, plus a getter for the entered address.
 */
package com.mw.mars.marswallet.screens.node_addresses;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.entities.dto.ConnResultDTO;

import java.util.List;

public interface NodeAddressesView extends MvpView {

    public void showLoading();

    public void showNodeAddresses();

    public void showConnectionResults(List<ConnResultDTO> results);

    public void showError(String message);

    public void showEmpty();

    public void showSaved();

    /** The address typed or chosen, host:port. */
    public String getNodeAddress();

}
