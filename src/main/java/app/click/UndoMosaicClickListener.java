/*
 * Undoes the last mosaic stroke by removing the final entry from the mosaic view's path list and
 * redrawing. With no paths it does nothing.
 */
package app.click;

import android.view.View;

import com.bratalia.puzzle.activity.EditImgActivity;
import com.bratalia.puzzle.view.edit.mosaic.MosaicView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class UndoMosaicClickListener implements View.OnClickListener {
    public final EditImgActivity activity;

    public UndoMosaicClickListener(EditImgActivity editImgActivity) {
        this.activity = editImgActivity;
    }

    @Override
    public final void onClick(View view) {
        EditImgActivity editImgActivity = this.activity;
        MosaicView mosaicView = editImgActivity.mosaicView;
        if (mosaicView != null) {
            ArrayList paths = mosaicView.paths;
            if (paths.size() > 0) {
                // Drop the last stroke and redraw
                paths.remove(paths.size() - 1);
                // updateMosaic runs before invalidate, so the redraw uses the shortened path list.
                mosaicView.updateMosaic();
                mosaicView.invalidate();
                return;
            }
            return;
        }
        // A missing mosaic view throws UninitializedPropertyAccessException naming it.
        Intrinsics.throwUninitializedPropertyAccessException("mMosaicView");
        throw null;
    }
}
