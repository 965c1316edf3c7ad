package app.click;

import android.view.View;

import com.bratalia.puzzle.activity.EditImgActivity;
import com.bratalia.puzzle.view.edit.mosaic.MosaicView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Undo button for mosaic strokes.
 */
public final class UndoMosaicClickListener implements View.OnClickListener {
    public final EditImgActivity activity;

    public UndoMosaicClickListener(EditImgActivity editImgActivity) {
        this.activity = editImgActivity;
    }

    @Override
    public final void onClick(View view) {
        EditImgActivity editImgActivity = this.activity;
        int defaultTab = EditImgActivity.DEFAULT_TAB;
        Intrinsics.checkNotNullParameter(editImgActivity, "this$0");
        MosaicView mosaicView = editImgActivity.mosaicView;
        if (mosaicView != null) {
            ArrayList arrayList = mosaicView.paths;
            Intrinsics.checkNotNull(arrayList);
            // An empty stroke list makes this a no-op. The list itself must not be null.
            if (arrayList.size() > 0) {
                // Drop the last stroke and redraw
                ArrayList arrayList2 = mosaicView.paths;
                Intrinsics.checkNotNull(arrayList2);
                ArrayList arrayList3 = mosaicView.paths;
                Intrinsics.checkNotNull(arrayList3);
                arrayList2.remove(arrayList3.size() - 1);
                // Recomputes the mosaic from the remaining strokes, then invalidates the view so
                // it redraws.
                mosaicView.updateMosaic();
                mosaicView.invalidate();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMosaicView");
        throw null;
    }
}
