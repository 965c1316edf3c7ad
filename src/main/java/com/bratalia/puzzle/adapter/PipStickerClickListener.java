/*
 * Adds the tapped sticker to the PIPActivity's imageComposer as a new ImageEntity at half scale,
 * centered. It also records the entity in StickerOverlayManager's shared list when that list
 * exists. Any exception while building, loading or adding the entity is printed, and the click has
 * no further effect.
 */
package com.bratalia.puzzle.adapter;

import android.view.View;

import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.activity.PIPActivity;
import com.bratalia.puzzle.bean.puzzle.ImageEntity;

import app.helpers.StickerOverlayManager;

public final class PipStickerClickListener implements View.OnClickListener {
    private final PipStickerAdapter adapter;
    private final String stickerPath;

    public PipStickerClickListener(PipStickerAdapter adapter, String stickerPath) {
        this.adapter = adapter;
        this.stickerPath = stickerPath;
    }

    @Override
    public final void onClick(View it) {
        PIPActivity activity = (PIPActivity) adapter.context;
        try {
            UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "pip_sticker_add");
            ImageEntity entity = new ImageEntity("stickers/" + stickerPath, activity.getResources());
            // A factor of 0.5 starts the sticker at half scale.
            entity.setInitScaleFactor(0.5);
            entity.setSticker(false);
            // place the sticker in the middle of the sticker view
            entity.load(activity, (activity.imageComposer.getWidth() - entity.getWidth()) / 2, (activity.imageComposer.getHeight() - entity.getHeight()) / 2, 0.0F);
            activity.imageComposer.addEntity(entity);
            // When the shared list is null it is not created, so the sticker then exists only in
            // the composer.
            if (StickerOverlayManager.getInstance().entities != null) {
                StickerOverlayManager.getInstance().entities.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
