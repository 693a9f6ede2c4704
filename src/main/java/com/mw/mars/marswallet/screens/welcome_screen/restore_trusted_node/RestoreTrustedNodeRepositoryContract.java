package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node;

import com.mw.mars.marswallet.base_screen.MvpRepository;

public interface RestoreTrustedNodeRepositoryContract extends MvpRepository {
    /**
     * The open wallet turns to the node at address (host:port).
     */
    void connectToNode(String address);
}
