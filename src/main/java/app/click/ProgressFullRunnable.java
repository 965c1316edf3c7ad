/*
 * Fills the stitching progress bar to 100 when run. If the activity has no progress bar at that
 * moment, it does nothing.
 */
package app.click;

import android.widget.ProgressBar;

import com.bratalia.puzzle.activity.StitchActivity;

public final class ProgressFullRunnable implements Runnable {
    public final StitchActivity activity;

    public ProgressFullRunnable(StitchActivity stitchActivity) {
        this.activity = stitchActivity;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = this.activity.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
    }
}
