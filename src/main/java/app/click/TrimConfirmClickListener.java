/*
 * Confirms the trims chosen on the two-image trim screen. It copies the kept top and bottom from
 * the top trim view into the first item and from the bottom trim view into the second item. It
 * then returns the whole list as the result and closes the screen. The items are changed in place
 * before they are put into the result.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratalia.puzzle.activity.StitchTrimActivity;
import com.bratalia.puzzle.bean.StitchBitmapData;
import com.bratalia.puzzle.view.stitch.TrimBottomView;
import com.bratalia.puzzle.view.stitch.TrimTopView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TrimConfirmClickListener implements View.OnClickListener {
    /**
     * The list needs at least two StitchBitmapData items, with index 0 paired with topView and
     * index 1 with bottomView. A shorter list makes get throw IndexOutOfBoundsException.
     */
    public final ArrayList stitchBitmaps;
    public final StitchTrimActivity activity;

    public TrimConfirmClickListener(ArrayList arrayList, StitchTrimActivity stitchTrimActivity) {
        this.stitchBitmaps = arrayList;
        this.activity = stitchTrimActivity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = this.stitchBitmaps;
        StitchTrimActivity stitchTrimActivity = this.activity;
        StitchBitmapData stitchBitmapData = (StitchBitmapData) arrayList.get(0);
        TrimTopView trimTopView = stitchTrimActivity.topView;
        if (trimTopView != null) {
            // Top and bottom both come from the same view's getRemainTop and getRemainBottom, so
            // each item keeps the range its own view shows.
            stitchBitmapData.setTop(trimTopView.getRemainTop());
            StitchBitmapData stitchBitmapData2 = (StitchBitmapData) arrayList.get(0);
            TrimTopView trimTopView2 = stitchTrimActivity.topView;
            if (trimTopView2 != null) {
                stitchBitmapData2.setBottom(trimTopView2.getRemainBottom());
                StitchBitmapData stitchBitmapData3 = (StitchBitmapData) arrayList.get(1);
                TrimBottomView trimBottomView = stitchTrimActivity.bottomView;
                if (trimBottomView != null) {
                    stitchBitmapData3.setTop(trimBottomView.getRemainTop());
                    StitchBitmapData stitchBitmapData4 = (StitchBitmapData) arrayList.get(1);
                    TrimBottomView trimBottomView2 = stitchTrimActivity.bottomView;
                    if (trimBottomView2 != null) {
                        stitchBitmapData4.setBottom(trimBottomView2.getRemainBottom());
                        // The list is carried under the key image_adjustment_request, which the
                        // receiver of the result must read.
                        Intent result = new Intent().putParcelableArrayListExtra("image_adjustment_request", arrayList);
                        // RESULT_OK, so the caller applies the trims.
                        stitchTrimActivity.setResult(Activity.RESULT_OK, result);
                        stitchTrimActivity.finish();
                        return;
                    }
                    // If a view is missing, items already updated keep their new values, but no
                    // result is set and the screen stays open.
                    Intrinsics.throwUninitializedPropertyAccessException("bottomView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("bottomView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("topView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("topView");
        throw null;
    }
}
