/*
 * Applies a tapped background entry to the collage screen, storing the choice in both the adapter
 * and the CollageMakerlActivity. It then takes one of three paths by the entry's resource id: the
 * solid and gradual entries switch which color panel is visible and clear any image background,
 * and every other entry sets its image through the photo layout. Each path ends by applying the
 * entry's color and rebinding the adapter so the indicator follows the tap. The adapter's context
 * must be a CollageMakerlActivity, or the cast throws.
 */
package com.bratalia.puzzle.adapter;

import android.view.View;

import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.R;
import com.bratalia.puzzle.activity.CollageMakerlActivity;
import com.bratalia.puzzle.bean.puzzle.BgEntity;
import com.bratalia.puzzle.view.img.FramePhotoLayout;

public final class BgImgClickListener implements View.OnClickListener {
    private final BgImgAdapter adapter;
    private final int position;

    public BgImgClickListener(BgImgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        adapter.selectedPosition = position;
        CollageMakerlActivity activity = (CollageMakerlActivity) adapter.context;
        BgEntity entity = adapter.items.get(position);
        UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "pintu_bg_form");
        activity.backgroundCount = position;
        activity.backgroundResId = entity.getRid();
        // these two entries clear the image background and show their own panel
        if (entity.getRid() == R.mipmap.bg_solid) {
            activity.gradualList.setVisibility(View.GONE);
            activity.colorList.setVisibility(View.VISIBLE);
            FramePhotoLayout layout = activity.photoLayout;
            View bgView = layout.backgroundImageView;
            // When there is no background view yet, nothing is cleared, and backgroundResId keeps
            // the resource id set above.
            if (bgView != null) {
                // Zero marks "no image"; the layout and the activity are reset together so they
                // agree.
                layout.bgResId = activity.backgroundResId = 0;
                bgView.setBackground(null);
            }
        } else if (entity.getRid() == R.mipmap.bg_gradual) {
            activity.colorList.setVisibility(View.GONE);
            activity.gradualList.setVisibility(View.VISIBLE);
            FramePhotoLayout layout = activity.photoLayout;
            View bgView = layout.backgroundImageView;
            if (bgView != null) {
                layout.bgResId = activity.backgroundResId = 0;
                bgView.setBackground(null);
            }
        } else {
            activity.photoLayout.setBgForRid(activity.backgroundResId);
        }
        // Runs on all three paths, after the image step.
        activity.applyBackgroundColor(entity.getColor());
        adapter.notifyDataSetChanged();
    }
}
