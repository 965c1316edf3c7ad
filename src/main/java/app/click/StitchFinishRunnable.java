/*
 * Finishes a stitch save on the UI side. It fills the progress bar, closes the current dialog, has
 * the saved file scanned into the media store, then opens the preview screen with the file path
 * and closes the stitch screen.
 */
package app.click;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import app.helpers.DialogHelper;
import app.helpers.FileUtils;

import com.bratalia.puzzle.activity.PreviewImgActivity;
import com.bratalia.puzzle.activity.StitchActivity;

import java.util.Objects;

public final class StitchFinishRunnable implements Runnable {

    public final StitchActivity activity;
    public final String photoPath;

    public StitchFinishRunnable(StitchActivity stitchActivity, String photoPath) {
        this.activity = stitchActivity;
        this.photoPath = photoPath;
    }

    @Override
    public final void run() {
        StitchActivity stitchActivity = this.activity;
        String photoPath = this.photoPath;
        ProgressBar progressBar = stitchActivity.progressBar;
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
        Dialog dialog = DialogHelper.currentDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            DialogHelper.currentDialog = null;
        }
        Context applicationContext = stitchActivity.getApplicationContext();
        // This throws NullPointerException if there is no application context, before any scan or
        // navigation happens.
        Objects.requireNonNull(applicationContext);
        FileUtils.scanMediaFile(applicationContext, photoPath);
        Intent intent = new Intent(stitchActivity.getApplicationContext(), PreviewImgActivity.class);
        // The saved file's path is passed to the preview screen under the key photo_path.
        intent.putExtra("photo_path", photoPath);
        stitchActivity.startActivity(intent);
        // finish() is called after startActivity, so the preview opens and the stitch screen
        // leaves the back stack.
        stitchActivity.finish();
    }
}
