/*
 * Closes the screen that owns a back button, choosing the activity class by the type code given at
 * construction. Both branches end the activity with finish().
 */
package app.click;

import android.app.Activity;
import android.view.View;

import com.bratalia.puzzle.activity.EditImgActivity;
import com.bratalia.puzzle.activity.StitchTrimActivity;
import com.bratalia.puzzle.base.BaseActivity;

public final class BackClickListener implements View.OnClickListener {

    /**
     * A value of 0 selects the EditImgActivity branch and every other value selects the
     * StitchTrimActivity branch. The activity passed in must match the code, or the cast in
     * onClick throws ClassCastException.
     */
    public final int type;
    public final BaseActivity activity;

    public BackClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {

                EditImgActivity editImgActivity = (EditImgActivity) this.activity;
                editImgActivity.finish();
            }
            break;
            default: {
                StitchTrimActivity stitchTrimActivity = (StitchTrimActivity) this.activity;
                stitchTrimActivity.finish();
            }
            break;
        }
    }
}
