package helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes editor photos at a reduced size to save memory.
 */
public final class ImageCache {
    /**
     * Target size in pixels of a decoded photo's longer side; set by the editor from the device memory.
     */
    public static int maxSize = 512;

    private ImageCache() {
    }

    /**
     * Decodes a file sampled by powers of two, so its longer side stays at or above maxSize but
     * under twice it. Null when the file is no image.
     */
    public static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
