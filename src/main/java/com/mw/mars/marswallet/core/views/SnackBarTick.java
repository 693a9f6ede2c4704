package com.mw.mars.marswallet.core.views;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mw.mars.marswallet.mainnet.R;

final class SnackBarTick implements Runnable {
    final CountdownTask task;

    @Override
    public final void run() {
        SnackBarsView.setTimeLeft(this.task.snackBar, SnackBarsView.getTimeLeft(this.task.snackBar) - SnackBarsView.getTickInterval(this.task.snackBar));
        if (SnackBarsView.getTimeLeft(this.task.snackBar) <= 0) {
            this.task.snackBar.dismiss();
            return;
        }
        SnackBarsView.SnackBarInfo currentInfo = SnackBarsView.getCurrentInfo(this.task.snackBar);
        if ((currentInfo != null ? currentInfo.getOnUndo() : null) != null) {
            View snackView = SnackBarsView.getSnackView(this.task.snackBar);
            if (snackView != null) {
                TextView textView = snackView.findViewById(R.id.undoTime);
                if (textView != null) {
                    textView.setText(SnackBarsView.formatTime(this.task.snackBar, SnackBarsView.getTimeLeft(this.task.snackBar)));
                }
            }
            View snackView2 = SnackBarsView.getSnackView(this.task.snackBar);
            if (snackView2 != null) {
                ProgressBar progressBar = snackView2.findViewById(R.id.progressTimer);
                if (progressBar != null) {
                    progressBar.setProgress((int) (this.task.duration - SnackBarsView.getTimeLeft(this.task.snackBar)));
                }
            }
        }
    }

    SnackBarTick(CountdownTask task) {
        this.task = task;
    }
}
