/*
 * Reset handler for the image editor. It calls generateMosaic and then clears forceRefresh, the
 * flag that the flip and rotate handlers set.
 */
package app.click;

import android.view.View;

import com.bratalia.puzzle.activity.EditImgActivity;

public final class EditImgResetClickListener implements View.OnClickListener {
    public final EditImgActivity activity;

    public EditImgResetClickListener(EditImgActivity editImgActivity) {
        this.activity = editImgActivity;
    }

    @Override
    public final void onClick(View view) {
        EditImgActivity editImgActivity = this.activity;
        editImgActivity.generateMosaic();
        // The flag is cleared only after generateMosaic returns, so that call still sees the value
        // the last transform left.
        editImgActivity.forceRefresh = false;
    }
}
