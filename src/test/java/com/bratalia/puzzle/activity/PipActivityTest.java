/*
 * Robolectric tests that open PIPActivity on one to three generated single-colour photos and check
 * what it draws, saves and does on taps and drags. start writes each photo as a PNG in the cache
 * folder, passes the paths and count as extras, and then blocks in waitFor until the layout's
 * background image has loaded. Tests then draw the PhotoLayout with shot, or decode the saved
 * file. assertComposite samples three points per slot and compares them with assertColor, after
 * passing each expected colour through filtered when a colour matrix applies. The remaining tests
 * tap tabs, list rows and dialog buttons, then check visibility, matrices or the started intent.
 */
package com.bratalia.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.template.ItemImageView;
import com.bratalia.puzzle.template.PhotoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.helpers.DialogHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipActivityTest {
    /**
     * Photo i is filled with PHOTOS[i], so start supports a count of at most three. PHOTOS[0] is
     * also the colour expected outside each mask.
     */
    private static final int[] PHOTOS = {Color.RED, Color.BLUE, Color.GREEN};
    // frame colours of templates 1..6 (assets/template/<n>_fg.png)
    private static final int[] FRAMES = {0, 0xFFFFC107, 0xFF26A69A, 0xFFEC407A, 0xFF7E57C2, 0xFF42A5F5, 0xFF8D6E63};

    /**
     * Each call builds a new activity, so tests never share photo files' state except by file
     * name, which is rewritten each time.
     */
    private PIPActivity start(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTOS[i]);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            // try-with-resources closes the stream, so the PNG is complete before its path reaches
            // the activity.
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        // as MainActivity.MediaSelectCallback starts it for the PIP card
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class);
        intent.putExtra("imageInTemplateCount", count);
        intent.putExtra("frameImage", false);
        intent.putExtra("selectedTemplateIndex", 0);
        intent.putExtra("imagePaths", paths);
        PIPActivity activity = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        // The activity loads images asynchronously; a non-null background image marks the end of
        // that load.
        waitFor(() -> activity.photoLayout != null && activity.photoLayout.backgroundImageView.getImage() != null);
        return activity;
    }

    /**
     * Each round runs the main looper's queued tasks, then sleeps 10 ms so background threads can
     * progress, for at most 500 rounds. The final assert makes a timeout fail the test instead of
     * returning quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Draws the view at its laid-out size into a new bitmap; createBitmap throws if the view has
     * not been laid out and its width or height is 0.
     */
    private static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Alpha is ignored and each of R, G, B may differ by up to 19. For example, expected ff0000
     * and actual f01005 differ by 15, 16 and 5 and pass.
     */
    private static void assertColor(String what, int expected, int actual) {
        boolean near = Math.abs(Color.red(expected) - Color.red(actual)) < 20
                && Math.abs(Color.green(expected) - Color.green(actual)) < 20
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20;
        assertTrue(what + ": expected " + Integer.toHexString(expected) + " got " + Integer.toHexString(actual), near);
    }

    /**
     * Applies a 4x5 colour matrix in Android's row-major layout (five values per row, the fifth an
     * offset) to an opaque colour; null means no filter. Only the R, G and B rows are used, each
     * clamped to 0..255.
     */
    private static int filtered(float[] m, int color) {
        if (m == null) {
            return color;
        }
        // Alpha enters as 255 because every test photo and frame colour is opaque.
        float[] in = {Color.red(color), Color.green(color), Color.blue(color), 255};
        int[] out = new int[3];
        for (int row = 0; row < 3; row++) {
            float sum = m[row * 5 + 4];
            for (int k = 0; k < 4; k++) {
                sum += m[row * 5 + k] * in[k];
            }
            // Clamping keeps out-of-range sums valid: a sum of 300 gives 255, and -10 gives 0.
            out[row] = Math.max(0, Math.min(255, Math.round(sum)));
        }
        return Color.rgb(out[0], out[1], out[2]);
    }

    /**
     * Each slot's centre shows its photo, the corner of its box (outside the mask) the background
     * (photo 0 blurred), and the band just outside the box the template's frame; at `scale` of
     * the layout's coordinates and through the colour matrix m.
     */
    private static void assertComposite(PhotoLayout layout, Bitmap image, float scale, float[] m, int template) {
        // Ten layout units outside the slot, converted to pixels of the image being checked. For
        // example, scaleRatio 0.5 and scale 2 give 10 px.
        int band = (int) (10 * layout.scaleRatio * scale);
        for (int i = 0; i < layout.itemImageViews.size(); i++) {
            ItemImageView slot = layout.itemImageViews.get(i);
            // Slot bounds are in the layout's coordinates; scale maps them into the image, which
            // matters for the saved file.
            int l = (int) (slot.getLeft() * scale), t = (int) (slot.getTop() * scale);
            int w = (int) (slot.getWidth() * scale), h = (int) (slot.getHeight() * scale);
            assertColor("slot " + i, filtered(m, PHOTOS[i]), image.getPixel(l + w / 2, t + h / 2));
            // A point 6 px inside the slot's top-left corner, which lies in its box but outside
            // its mask.
            assertColor("outside mask " + i, filtered(m, PHOTOS[0]), image.getPixel(l + 6, t + 6));
            // Sampled left of the slot, at its vertical centre.
            assertColor("frame " + i, filtered(m, FRAMES[template]), image.getPixel(l - band, t + h / 2));
        }
    }

    /**
     * RecyclerView binds rows after layout, so the row is waited for before its child view is
     * clicked. The idle afterwards runs any work the click posts.
     */
    private static void click(RecyclerView list, int position, int id) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSlotShowsItsPhotoInsideItsMaskUnderTheForeground() throws Exception {
        for (int count = 1; count <= 3; count++) {
            PhotoLayout layout = start(count).photoLayout;
            assertEquals(count, layout.itemImageViews.size());
            // With selectedTemplateIndex 0, the first template for n photos is expected to draw
            // frame FRAMES[2n - 1]: 1, 3 and 5 for one, two and three photos.
            assertComposite(layout, shot(layout), 1f, null, 2 * count - 1);
        }
    }

    @Test
    public void draggingASlotPansItsPhotoOnScreenAndInTheOutput() throws Exception {
        PIPActivity activity = start(2);
        ItemImageView slot = activity.photoLayout.itemImageViews.get(1);
        float[] screen = new float[9], output = new float[9];
        slot.imageMatrix.getValues(screen);
        slot.scaleMatrix.getValues(output);
        long t = android.os.SystemClock.uptimeMillis();
        // A drag at y = 0 from x = 10 to x = 30, that is 20 px to the right.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_UP, 30}}) {
            slot.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 10, 0));
        }
        float[] after = new float[9];
        slot.imageMatrix.getValues(after);
        // The on-screen matrix moves by exactly the drag distance.
        assertEquals(screen[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        slot.scaleMatrix.getValues(after);
        // The output matrix moves by the drag distance times activity.scale; for example, a scale
        // of 2 gives 40.
        assertEquals(output[Matrix.MTRANS_X] + 20 * activity.scale, after[Matrix.MTRANS_X], 0.01);
    }

    @Test
    public void templateTabSwitchesTemplateAndKeepsPhotos() throws Exception {
        PIPActivity activity = start(2);
        PhotoLayout first = activity.photoLayout;
        activity.findViewById(R.id.pip_template_tab).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pip_template_panel).getVisibility());
        click(activity.findViewById(R.id.template_list), 1, R.id.iv_preview);
        // Choosing a template replaces the PhotoLayout instead of reusing it.
        assertNotSame(first, activity.photoLayout);
        // Template row 1 with two photos is expected to draw frame 4, and the slots still show
        // photos 0 and 1.
        assertComposite(activity.photoLayout, shot(activity.photoLayout), 1f, null, 4);
    }

    @Test
    public void stickerTabAddsAStickerOverThePicture() throws Exception {
        PIPActivity activity = start(1);
        activity.findViewById(R.id.pip_sticker_tab).performClick();
        RecyclerView list = activity.findViewById(R.id.pip_sticker_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        View container = activity.container;
        // The centre pixel before the sticker, compared after the tap to show that something was
        // drawn over it.
        int before = shot(container).getPixel(container.getWidth() / 2, container.getHeight() / 2);
        click(list, 0, R.id.container);
        assertEquals(1, activity.imageComposer.getImageEntities().size());
        assertFalse(before == shot(container).getPixel(container.getWidth() / 2, container.getHeight() / 2));
    }

    @Test
    public void filterTabShowsThePictureThroughTheFilter() throws Exception {
        PIPActivity activity = start(2);
        activity.findViewById(R.id.pip_filter_tab).performClick();
        RecyclerView list = activity.findViewById(R.id.pip_filter_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Filter row 2; the expected colours come from that filter's own matrix.
        click(list, 2, R.id.cv_fliter);
        float[] m = activity.selectedFilter.getColormatrix();
        assertComposite(activity.photoLayout, shot(activity.photoLayout), 1f, m, 3);
    }

    @Test
    public void saveWritesTheMaskedPhotosForegroundAndFilter() throws Exception {
        PIPActivity activity = start(3);
        activity.findViewById(R.id.pip_filter_tab).performClick();
        click(activity.findViewById(R.id.pip_filter_list), 1, R.id.cv_fliter);
        activity.findViewById(R.id.pip_save).performClick();
        // Saving finishes asynchronously; the preview activity starting marks its end.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peek only looked at.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImgActivity.class.getName(), preview.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(preview.getStringExtra("photo_path"));
        PhotoLayout layout = activity.photoLayout;
        // The saved image is the layout's width times activity.scale, which is why assertComposite
        // gets the same scale.
        assertEquals((int) (layout.viewWidth * activity.scale), saved.getWidth());
        assertComposite(layout, saved, activity.scale, activity.selectedFilter.getColormatrix(), 5);
    }

    @Test
    public void closeAndBackAskBeforeDiscarding() throws Exception {
        PIPActivity activity = start(1);
        activity.onBackPressed();
        // DialogHelper.currentDialog holds the confirmation dialog just shown; cancel must leave
        // the activity running.
        DialogHelper.currentDialog.findViewById(R.id.cancel_text).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.pip_close).performClick();
        // Confirming the dialog opened by the close button finishes the activity.
        DialogHelper.currentDialog.findViewById(R.id.ok_text).performClick();
        assertTrue(activity.isFinishing());
    }
}
