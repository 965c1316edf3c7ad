/*
 * Shows the trimmed bitmaps in the stitch list and then closes the current shared dialog. It
 * touches views, so it must run on the main thread.
 */
package app.click;

import android.app.Dialog;
import android.graphics.Bitmap;

import app.helpers.DialogHelper;

import com.bratalia.puzzle.activity.StitchActivity;
import com.bratalia.puzzle.adapter.StitchAdapter;

import java.util.ArrayList;

public final class StitchAdapterRefreshRunnable implements Runnable {
    public final StitchActivity activity;

    public StitchAdapterRefreshRunnable(StitchActivity stitchActivity) {
        this.activity = stitchActivity;
    }

    @Override
    public final void run() {
        StitchActivity stitchActivity = this.activity;
        StitchAdapter stitchAdapter = stitchActivity.adapter;
        ArrayList<Bitmap> arrayList = stitchActivity.trimmedBitmaps;
        // The adapter takes the same list object, not a copy, so later changes to trimmedBitmaps
        // show after the next notify.
        stitchAdapter.bitmaps = arrayList;
        stitchAdapter.notifyDataSetChanged();
        Dialog dialog = DialogHelper.currentDialog;
        // The shared dialog reference is cleared only when the dialog was showing. A hidden dialog
        // stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            DialogHelper.currentDialog = null;
        }
    }
}
