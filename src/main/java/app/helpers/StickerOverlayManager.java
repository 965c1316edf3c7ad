/*
 * One eagerly created instance, reached through getInstance, holds a plain list that callers such
 * as the sticker tap append to directly.
 */
package app.helpers;

import com.bratalia.puzzle.bean.puzzle.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide record of the stickers that were added.
 */
public class StickerOverlayManager {
    private static final StickerOverlayManager INSTANCE = new StickerOverlayManager();

    public List<ImageEntity> entities = new ArrayList<>();

    public static StickerOverlayManager getInstance() {
        return INSTANCE;
    }
}
