/*
 * Runs the editor's save in three steps: a message dialog on the main thread, rendering and JPEG
 * writing in the background, then, back on the main thread, closing the shared DialogHelper dialog
 * and, on success, scanning the file and replacing the editor with the preview.
 */
package task;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bratalia.puzzle.activity.PreviewImgActivity;
import com.bratalia.puzzle.base.BaseTemplateDetailActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.helpers.DialogHelper;
import app.helpers.FileUtils;
import utils.BitmapUtils;

/**
 * Saves the editor's result: renders it off the main thread, writes a JPEG into the pictures
 * folder, has it scanned and opens the preview.
 */
public class SaveCompositeTask extends AsyncTask<Void, Void, String> {
    private final BaseTemplateDetailActivity activity;

    public SaveCompositeTask(BaseTemplateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        DialogHelper.showMessageDialog(activity, "正在保存中...");
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The file name is the local time to the second with a .jpg suffix.
        String path = FileUtils.picturesDir
                + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Calendar.getInstance().getTime()) + ".jpg";
        try {
            Bitmap bitmap = activity.renderResultBitmap();
            // Creates the pictures folder if it does not exist yet.
            new File(path).getParentFile().mkdirs();
            BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
            bitmap.recycle();
            return path;
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        Dialog dialog = DialogHelper.currentDialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            DialogHelper.currentDialog = null;
        }
        // On failure the dialog is still closed, but the editor stays open.
        if (path == null) {
            return;
        }
        FileUtils.scanMediaFile(activity.getApplicationContext(), path);
        Intent intent = new Intent(activity.getApplicationContext(), PreviewImgActivity.class);
        intent.putExtra("photo_path", path);
        activity.startActivity(intent);
        // Finishing after startActivity removes the editor, so going back from the preview skips
        // it.
        activity.finish();
    }
}
