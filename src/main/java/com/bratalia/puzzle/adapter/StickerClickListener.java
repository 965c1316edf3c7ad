/*
 * A tap decodes the asset, scales its longer side to half the screen's shorter side, centres it on
 * the activity's sticker layer and appends it to the shared sticker list.
 */
package com.bratalia.puzzle.adapter;

import android.view.View;

import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.activity.CollageMakerlActivity;
import com.bratalia.puzzle.bean.puzzle.ImageEntity;

import app.helpers.StickerOverlayManager;

/**
 * Adds the tapped asset sticker to the collage's sticker layer at half scale, centred.
 */
public final class StickerClickListener implements View.OnClickListener {
    private final StickerAdapter adapter;
    private final String stickerPath;

    public StickerClickListener(StickerAdapter adapter, String stickerPath) {
        this.adapter = adapter;
        this.stickerPath = stickerPath;
    }

    @Override
    public final void onClick(View it) {
        // Requires the adapter's context to be the collage activity.
        CollageMakerlActivity activity = (CollageMakerlActivity) adapter.context;
        try {
            UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "pintu_sticker_add");
            ImageEntity entity = new ImageEntity("stickers/" + stickerPath, activity.getResources());
            entity.setInitScaleFactor(0.5);
            entity.setSticker(false);
            // Layer 1080 wide, sticker 540 wide: x = 270 as the top-left corner; odd differences
            // lose a half pixel to int division.
            entity.load(activity, (activity.imageComposer.getWidth() - entity.getWidth()) / 2,
                    (activity.imageComposer.getHeight() - entity.getHeight()) / 2, 0.0F);
            activity.imageComposer.addEntity(entity);
            StickerOverlayManager.getInstance().entities.add(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
