package app.click;

import android.view.View;

import app.helpers.DialogHelper;
import app.helpers.FileUtils;

import com.bratalia.puzzle.activity.StitchActivity;

import g3.q0_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import z2.k_2;

/**
 * Save button on the stitch screen. It shows a progress dialog and then starts a background save
 * of the stitched picture to a file named by the current time.
 */
public final class SaveStitchClickListener implements View.OnClickListener {

    public final StitchActivity activity;

    public SaveStitchClickListener(StitchActivity stitchActivity) {
        this.activity = stitchActivity;
    }

    @Override
    public final void onClick(View view) {
        StitchActivity stitchActivity = this.activity;
        int defaultCode = StitchActivity.defaultValue;
        k_2.e(stitchActivity, "this$0");
        // The name has one-second resolution, so two saves within the same second build the same
        // file name.
        String fileName = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Calendar.getInstance().getTime()) + ".jpg";
        String dirName = androidx.concurrent.futures.a_2.b(new StringBuilder(), FileUtils.picturesDir, fileName);
        // The bar is stored on the activity before the job starts, so progress runnables can
        // update it.
        stitchActivity.progressBar = DialogHelper.showProgressDialog(stitchActivity, "正在保存中...");
        n3.c_2 dispatcher = q0_2.a;
        // Save the stitched picture in a background coroutine
        stitchActivity.job = g3.e_2.a(g3.g0.a(n3.b_2.a), null, new SaveLongPicCoroutine(stitchActivity, dirName, null), 3);
    }
}
