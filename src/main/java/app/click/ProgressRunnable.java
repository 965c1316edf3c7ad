/*
 * Sets the stitching progress bar to the share of trimmed bitmaps that count represents, as a
 * whole percent. It does nothing when no progress bar is set.
 */
package app.click;

import android.widget.ProgressBar;

import com.bratalia.puzzle.activity.StitchActivity;

public final class ProgressRunnable implements Runnable {
    public final StitchActivity activity;
    public final int count;

    public ProgressRunnable(StitchActivity stitchActivity, int count) {
        this.activity = stitchActivity;
        this.count = count;
    }

    @Override
    public final void run() {
        StitchActivity stitchActivity = this.activity;
        int count = this.count;
        ProgressBar progressBar = stitchActivity.progressBar;
        if (progressBar != null) {
            // The fraction is computed in double and then truncated. For example, count 3 of 4
            // trimmed bitmaps gives 75, and count 1 of 3 gives 33.
            progressBar.setProgress((int) ((((double) count) / ((double) stitchActivity.trimmedBitmaps.size())) * 100));
        }
    }
}
