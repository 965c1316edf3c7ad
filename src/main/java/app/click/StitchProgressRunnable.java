/*
 * Sets the stitching progress bar from a zero-based bitmap index, so that the last index reaches
 * 100.
 */
package app.click;

import android.widget.ProgressBar;

import com.bratalia.puzzle.activity.StitchActivity;

public final class StitchProgressRunnable implements Runnable {
    public final StitchActivity activity;
    public final int index;

    public StitchProgressRunnable(StitchActivity stitchActivity, int index) {
        this.activity = stitchActivity;
        this.index = index;
    }

    @Override
    public final void run() {
        StitchActivity stitchActivity = this.activity;
        int indexRef = this.index;
        ProgressBar progressBar = stitchActivity.progressBar;
        if (progressBar != null) {
            // This divides by the size minus one. With 5 bitmaps, index 2 gives 2/4 = 50 and index
            // 4 gives 100.
            progressBar.setProgress((int) ((((double) indexRef) / (((double) stitchActivity.bitmaps.size()) - 1.0d)) * 100));
        }
    }
}
