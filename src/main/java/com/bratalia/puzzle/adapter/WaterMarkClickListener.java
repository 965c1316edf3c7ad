/*
 * A tap records its position as selected in the adapter and on the activity, passes the layout
 * either 0 or the list's watermark value, and refreshes the strip.
 */
package com.bratalia.puzzle.adapter;

import android.view.View;

import com.bratalia.puzzle.activity.CollageMakerlActivity;

/**
 * Shows the tapped watermark on the collage; the first entry stands for "no watermark".
 */
public final class WaterMarkClickListener implements View.OnClickListener {
    private final WaterMarkAdapter adapter;
    private final int position;

    public WaterMarkClickListener(WaterMarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        adapter.selectedPosition = position;
        CollageMakerlActivity activity = (CollageMakerlActivity) adapter.context;
        activity.waterMarkId = position;
        activity.photoLayout.setWaterMark(position > 0 ? adapter.watermarks.get(position) : 0);
        // Full refresh, since the previously selected position is not kept here.
        adapter.notifyDataSetChanged();
    }
}
