/*
 * One countdown step posted by CountdownTask: it lowers the time left, dismisses the snack bar at
 * zero, and otherwise refreshes the undo countdown label and progress bar.
 */
package com.mw.mars.marswallet.core.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mw.mars.marswallet.mainnet.R;

final class SnackBarTick implements Runnable {
    final CountdownTask task;

    @Override
    public final void run() {
        // Example: with 3000 left and a 1000 interval, the steps leave 2000, then 1000, and the
        // third reaches 0.
        this.task.snackBar.setTimeLeft(this.task.snackBar.getTimeLeft() - this.task.snackBar.getTickInterval());
        // Dismissal returns early, so the views are not updated on the final step.
        if (this.task.snackBar.getTimeLeft() <= 0) {
            this.task.snackBar.dismiss();
            return;
        }
        SnackBarsView.SnackBarInfo currentInfo = this.task.snackBar.getCurrentInfo();
        // Views refresh only when the current info has an undo action; each view lookup is
        // null-checked and skipped if missing.
        if ((currentInfo != null ? currentInfo.getOnUndo() : null) != null) {
            View snackView = this.task.snackBar.getSnackView();
            if (snackView != null) {
                TextView textView = snackView.findViewById(R.id.undoTime);
                if (textView != null) {
                    textView.setText(this.task.snackBar.formatSeconds(this.task.snackBar.getTimeLeft()));
                }
            }
            View snackView2 = this.task.snackBar.getSnackView();
            if (snackView2 != null) {
                ProgressBar progressBar = snackView2.findViewById(R.id.progressTimer);
                if (progressBar != null) {
                    progressBar.setProgress((int) this.task.snackBar.getTimeLeft());
                }
            }
        }
    }

    SnackBarTick(CountdownTask task) {
        this.task = task;
    }
}
