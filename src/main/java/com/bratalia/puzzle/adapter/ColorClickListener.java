/*
 * Reports a click event and applies the chosen color string, parsed to an int, as the collage
 * background. The adapter's context must be a CollageMakerlActivity. No selection is kept here and
 * the adapter is not rebound.
 */
package com.bratalia.puzzle.adapter;

import android.graphics.Color;
import android.view.View;

import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.activity.CollageMakerlActivity;

public final class ColorClickListener implements View.OnClickListener {
    private final ColorAdapter adapter;
    private final String color;

    public ColorClickListener(ColorAdapter adapter, String color) {
        this.adapter = adapter;
        this.color = color;
    }

    @Override
    public final void onClick(View it) {
        UMPostUtils.INSTANCE.onEvent(adapter.context, "pintu_bg_color_click");
        ((CollageMakerlActivity)adapter.context).applyBackgroundColor(Color.parseColor(color));
    }
}
