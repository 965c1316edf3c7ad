package photo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.bratalia.puzzle.template.PhotoLayout;

import helpers.ImageCache;

/**
 * Loads the PIP background off the main thread: the photo decoded sampled and blurred, then bound to
 * the layout's background view.
 */
public class LoadPhotoTask extends AsyncTask<Void, Void, Bitmap> {

    private static final int BLUR_RADIUS = 10;

    private final PhotoLayout layout;
    private final String imagePath;

    public LoadPhotoTask(PhotoLayout layout, String imagePath) {
        this.layout = layout;
        this.imagePath = imagePath;
    }

    @Override
    protected void onPreExecute() {
        if (layout.progressBar != null) {
            layout.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap source = ImageCache.decode(imagePath);
        if (source == null) {
            return null;
        }
        Bitmap blurred = blur(source, BLUR_RADIUS);
        source.recycle();
        return blurred;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (layout.progressBar != null) {
            layout.progressBar.setVisibility(View.GONE);
        }
        if (result != null) {
            layout.backgroundImageView.bindImage(result, layout.viewWidth, layout.viewHeight, layout.outputScale);
        }
    }

    /**
     * Box blur of the given radius, run horizontally then vertically (twice each, close to a
     * gaussian), on a copy of the bitmap.
     */
    static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each of `lines` lines of `length` pixels over a window of 2*radius+1, clamping at
     * the ends; step is the distance between pixels of a line, lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + Math.min(Math.max(i, 0), length - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int add = in[start + Math.min(i + radius + 1, length - 1) * step];
                int remove = in[start + Math.max(i - radius, 0) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
