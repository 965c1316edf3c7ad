package com.bratalia.puzzle.bean.puzzle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker image from the assets. Its matrix places it on the sticker layer; the layer moves,
 * scales and rotates it by changing that matrix.
 */
public class ImageEntity {
    public final Matrix matrix = new Matrix();
    private final Bitmap bitmap;
    private final Resources resources;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private double initScaleFactor = 0.25;
    private boolean sticker;

    public ImageEntity(String assetPath, Resources resources) throws IOException {
        this.resources = resources;
        InputStream in = resources.getAssets().open(assetPath);
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + assetPath);
        }
    }

    /**
     * Size of the longer side as a part of the screen's shorter side.
     */
    public void setInitScaleFactor(double initScaleFactor) {
        this.initScaleFactor = initScaleFactor;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    private float initScale() {
        DisplayMetrics dm = resources.getDisplayMetrics();
        return (float) (initScaleFactor * Math.min(dm.widthPixels, dm.heightPixels)
                / Math.max(bitmap.getWidth(), bitmap.getHeight()));
    }

    public int getWidth() {
        return Math.round(bitmap.getWidth() * initScale());
    }

    public int getHeight() {
        return Math.round(bitmap.getHeight() * initScale());
    }

    /**
     * Places the sticker at its initial size with its top-left at x, y, rotated by angle degrees.
     */
    public void load(Context context, float x, float y, float angle) {
        float s = initScale();
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postRotate(angle, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(x, y);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }
}
