/*
 * Sets the stitching progress bar to one step's worth: 100 divided by the number of trimmed
 * bitmaps, truncated to a whole percent.
 */
package app.click;

import android.widget.ProgressBar;

import com.bratalia.puzzle.activity.StitchActivity;

public final class ProgressStepRunnable implements Runnable {
    public final StitchActivity activity;

    public ProgressStepRunnable(StitchActivity stitchActivity) {
        this.activity = stitchActivity;
    }

    @Override
    public final void run() {
        StitchActivity stitchActivity = this.activity;
        ProgressBar progressBar = stitchActivity.progressBar;
        if (progressBar != null) {
            // With 4 trimmed bitmaps this gives 25, and with 3 it gives 33.
            progressBar.setProgress((int) ((1.0d / ((double) stitchActivity.trimmedBitmaps.size())) * 100));
        }
    }
}
