package app.click;

import android.app.Activity;
import android.view.View;

import com.bratalia.puzzle.activity.GongGeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Close button. It only finishes the grid screen.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final GongGeActivity activity;

    public CloseClickListener(GongGeActivity gongGeActivity) {
        this.activity = gongGeActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        int defaultIndex = GongGeActivity.defaultIndex;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
