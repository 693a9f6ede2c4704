/*
 * Each timer run emits 0 to the lock subject of LockScreenManager.
 */
package com.mw.mars.marswallet.core.lockscreen;

import java.util.TimerTask;

public final class PriceRefreshTask extends TimerTask {
    @Override
    public void run() {
        LockScreenManager.INSTANCE.getLockSubject().onNext(0);
    }
}
