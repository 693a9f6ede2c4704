/*
 * Repository type for the node-addresses screen; it declares no methods of its own.
 */
package com.mw.mars.marswallet.screens.node_addresses;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface NodeAddressesRepository extends MvpRepository {
}
