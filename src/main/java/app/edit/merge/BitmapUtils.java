package app.edit.merge;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Returns a new bitmap of the same size, mirrored left to right when horizontal is true,
     * top to bottom otherwise.
     */
    public static Bitmap flip(Bitmap src, boolean horizontal) {
        Matrix matrix = new Matrix();
        if (horizontal) {
            matrix.preScale(-1f, 1f);
        } else {
            matrix.preScale(1f, -1f);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
