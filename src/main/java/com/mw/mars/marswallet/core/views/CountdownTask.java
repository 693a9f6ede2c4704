/*
 * Timer task whose run hands each tick to snackBar.post as a SnackBarTick, which then reads this
 * task's snackBar field.
 */
package com.mw.mars.marswallet.core.views;

import java.util.TimerTask;

/**
 * Special implementation of Timer Task representing the task.
 */
public final class CountdownTask extends TimerTask {
    final SnackBarsView snackBar;
    final long duration;

    public CountdownTask(SnackBarsView snackBar, long duration) {
        this.snackBar = snackBar;
        this.duration = duration;
    }

    @Override
    public void run() {
        this.snackBar.post(new SnackBarTick(this));
    }
}
