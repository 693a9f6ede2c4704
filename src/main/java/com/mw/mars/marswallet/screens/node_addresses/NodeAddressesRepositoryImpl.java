/*
 * Repository for the node-addresses screen that takes all of its behavior from BaseRepository.
 */
package com.mw.mars.marswallet.screens.node_addresses;

import com.mw.mars.marswallet.base_screen.BaseRepository;

public final class NodeAddressesRepositoryImpl extends BaseRepository implements NodeAddressesRepository {
}
