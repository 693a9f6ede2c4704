/*
 * Stateless Runnable, shared through INSTANCE, that clears AddressDeriver's node cache each time
 * it runs, so it can be handed to any executor or scheduler.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open;

import com.mw.mars.marswallet.core.address.AddressDeriver;

final class ClearNodeCacheTask implements Runnable {
    public static final ClearNodeCacheTask INSTANCE = new ClearNodeCacheTask();

    @Override
    public final void run() {
        AddressDeriver.Companion.clearNodeCache();
    }

    ClearNodeCacheTask() {
    }
}
