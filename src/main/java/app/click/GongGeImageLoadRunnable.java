/*
 * Shows each loaded grid picture in its slot, pairing bitmaps and image views by the same index
 * and making each filled view visible. It touches views, so it must run on the main thread.
 */
package app.click;

import android.view.View;

import com.bratalia.puzzle.activity.GongGeActivity;

public final class GongGeImageLoadRunnable implements Runnable {
    public final GongGeActivity activity;

    public GongGeImageLoadRunnable(GongGeActivity gongGeActivity) {
        this.activity = gongGeActivity;
    }

    @Override
    public final void run() {
        GongGeActivity gongGeActivity = this.activity;
        int size = gongGeActivity.bitmaps.size();
        // imageViews needs at least as many entries as bitmaps, or get throws
        // IndexOutOfBoundsException. Views past the last bitmap are left as they were.
        for (int i = 0; i < size; i++) {
            gongGeActivity.imageViews.get(i).setImageBitmap(gongGeActivity.bitmaps.get(i));
            gongGeActivity.imageViews.get(i).setVisibility(View.VISIBLE);
        }
    }
}
