/*
 * Starts saving the stitched picture. It builds a timestamped JPEG path, opens a progress dialog
 * whose bar the progress runnables later update, and launches the save on the IO dispatcher with
 * the activity and that path.
 */
package app.click;

import android.view.View;

import app.helpers.DialogHelper;
import app.helpers.FileUtils;

import com.bratalia.puzzle.activity.StitchActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class SaveStitchClickListener implements View.OnClickListener {

    public final StitchActivity activity;

    public SaveStitchClickListener(StitchActivity stitchActivity) {
        this.activity = stitchActivity;
    }

    @Override
    public final void onClick(View view) {
        StitchActivity stitchActivity = this.activity;
        // File names have one-second resolution, so two saves within the same second build the
        // same path.
        String fileName = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Calendar.getInstance().getTime()) + ".jpg";
        // The parts are joined with no separator, so picturesDir must end with one for the file to
        // land inside that folder.
        String filePath = FileUtils.picturesDir + fileName;
        // The bar is stored on the activity because the progress and finish runnables read
        // stitchActivity.progressBar to update this dialog.
        stitchActivity.progressBar = DialogHelper.showProgressDialog(stitchActivity, "正在保存中...");
        // Save the stitched picture in a background coroutine
        stitchActivity.job = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveLongPicCoroutine(stitchActivity, filePath));
    }
}
