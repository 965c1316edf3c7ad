/*
 * Reports a click event and passes the gradient at the stored position to applyGradientBackground.
 * The entity is read from the adapter's list at click time. The adapter's context must be a
 * CollageMakerlActivity.
 */
package com.bratalia.puzzle.adapter;

import android.view.View;

import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.activity.CollageMakerlActivity;

public final class GradualColorClickListener implements View.OnClickListener {
    private final GradualColorAdapter adapter;
    private final int position;

    public GradualColorClickListener(GradualColorAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        UMPostUtils.INSTANCE.onEvent(adapter.context, "pintu_bg_color_click");
        ((CollageMakerlActivity)adapter.context).applyGradientBackground(adapter.gradients.get(position));
    }
}
