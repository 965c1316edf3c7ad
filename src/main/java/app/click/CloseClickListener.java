/*
 * Ends the grid screen when its close control is tapped, by calling finish() on the activity
 * passed in at construction.
 */
package app.click;

import android.app.Activity;
import android.view.View;

import com.bratalia.puzzle.activity.GongGeActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final GongGeActivity activity;

    public CloseClickListener(GongGeActivity gongGeActivity) {
        this.activity = gongGeActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
    }
}
