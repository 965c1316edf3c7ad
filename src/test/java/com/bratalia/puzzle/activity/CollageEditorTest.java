/*
 * Exercises the collage editor activity under Robolectric with native graphics. Each test starts
 * it with n solid-colour PNG photos written to the cache dir, then drives it by clicks, seek bars,
 * list taps and synthetic touches. Results are checked by drawing views into bitmaps and reading
 * pixels. launch builds the extras the editor reads, idle advances the main looper 50 ms so posted
 * work lands, screen forces measure and layout at the view's current bounds before drawing, and
 * tap lays a RecyclerView out large enough to bind the wanted item before clicking it. Tests read
 * the activity's fields directly, so those fields must stay visible to this package.
 */
package com.bratalia.puzzle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.bean.puzzle.ImageEntity;
import com.bratalia.puzzle.view.img.FrameImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.helpers.DialogHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorTest {
    /**
     * One opaque colour per photo; launch indexes this array by photo number, so n must not exceed
     * 10.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, 0xFF804000, 0xFF008080, 0xFF800080, 0xFF808000};

    /** Starts the editor as the home screen does after the picker returned n photos. */
    private CollageMakerlActivity launch(int n) throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each photo is a single flat colour, so any pixel its cell shows reads back exactly
            // COLORS[i].
            Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            File f = new File(ctx.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless, so the colours survive the trip through the file unchanged.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
        }
        Intent intent = new Intent(ctx, CollageMakerlActivity.class);
        // Count, frame mode, template index 1 and the paths; showsEveryPickedPhotoInItsCell relies
        // on template 1 being the one selected.
        intent.putExtra("imageInTemplateCount", n);
        intent.putExtra("frameImage", true);
        intent.putExtra("selectedTemplateIndex", 1);
        intent.putExtra("imagePaths", paths);
        // setup() runs create, start, postCreate, resume and visible in order.
        CollageMakerlActivity a = Robolectric.buildActivity(CollageMakerlActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void near(int expected, int actual) {
        // Compares blue, green, red and alpha (shifts 0, 8, 16, 24) one channel at a time, each
        // within 8; for example, an expected red of 154 passes with 162 but fails with 163.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 8);
        }
    }

    private static Bitmap screen(View v) {
        // Re-measures and re-lays out at the view's current size so that changes made since the
        // last pass, such as spacing or cell sizes, are applied before drawing.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int centre(CollageMakerlActivity a, int cell) {
        FrameImageView v = a.photoLayout.imageViews.get(cell);
        // getLeft and getTop are relative to the cell's parent, so this samples the right pixel
        // only while cells sit directly inside photoLayout.
        return screen(a.photoLayout).getPixel(v.getLeft() + v.getWidth() / 2, v.getTop() + v.getHeight() / 2);
    }

    private static void tap(RecyclerView list, int position, int id) {
        // A 2000x200 layout makes the list bind holders for later positions too; a position still
        // not laid out gives a null holder and the call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsEveryPickedPhotoInItsCell() throws Exception {
        // Covers a single cell, a few cells, and the whole COLORS array.
        for (int n : new int[]{1, 2, 4, 10}) {
            CollageMakerlActivity a = launch(n);
            assertEquals(n, a.photoLayout.imageViews.size());
            assertEquals(a.templateAdapter.templates.get(1), a.templateItem);
            for (int i = 0; i < n; i++) {
                // Cell i must show photo i, in the order of the paths list.
                assertEquals("count " + n + " cell " + i, COLORS[i], centre(a, i));
            }
        }
    }

    @Test
    public void templateTapRebuildsWithTheSamePhotos() throws Exception {
        CollageMakerlActivity a = launch(2);
        int oldWidth = a.photoLayout.imageViews.get(0).getWidth();
        // Opens the template list; tapping template 0 must change the geometry, seen through the
        // first cell's width, while keeping each photo in its cell.
        a.findViewById(R.id.layout).performClick();
        tap(a.findViewById(R.id.template_list), 0, R.id.iv_preview);
        assertEquals(a.templateAdapter.templates.get(0), a.templateItem);
        assertNotEquals(oldWidth, a.photoLayout.imageViews.get(0).getWidth());
        assertEquals(COLORS[0], centre(a, 0));
        assertEquals(COLORS[1], centre(a, 1));
        // Switching again remembers each slot's photo once, in its place.
        tap(a.findViewById(R.id.template_list), 1, R.id.iv_preview);
        assertEquals(Arrays.asList(a.templateItem.getPhotoItemList().get(0).imagePath,
                a.templateItem.getPhotoItemList().get(1).imagePath), a.imagePaths);
    }

    @Test
    public void borderAndCornerSlidersReshapeCells() throws Exception {
        CollageMakerlActivity a = launch(2);
        a.findViewById(R.id.effectTab).performClick();
        assertEquals(View.VISIBLE, a.effectPanel.getVisibility());
        ((SeekBar) a.findViewById(R.id.edgeSeekBar)).setProgress(0);
        ((SeekBar) a.findViewById(R.id.roundSeekBar)).setProgress(0);
        // With no border and no rounding, the first photo reaches the corner pixel (1,1).
        assertEquals(COLORS[0], screen(a.photoLayout).getPixel(1, 1));
        ((SeekBar) a.findViewById(R.id.edgeSeekBar)).setProgress(300);
        // With a wide border, the point half of maxSpace across and 40 down no longer shows the
        // first photo.
        assertNotEquals(COLORS[0], screen(a.photoLayout).getPixel((int) (CollageMakerlActivity.maxSpace / 2), 40));
        ((SeekBar) a.findViewById(R.id.edgeSeekBar)).setProgress(0);
        ((SeekBar) a.findViewById(R.id.roundSeekBar)).setProgress(200);
        // Rounded corners take (2,2) out of the photo, while a point midway along the cell's top
        // edge, 5 px down, still shows it.
        assertNotEquals(COLORS[0], screen(a.photoLayout).getPixel(2, 2));
        assertEquals(COLORS[0], screen(a.photoLayout).getPixel(a.photoLayout.imageViews.get(0).getWidth() / 2, 5));
    }

    @Test
    public void stickerTapAddsAStickerOnTop() throws Exception {
        CollageMakerlActivity a = launch(2);
        a.findViewById(R.id.stickerTab).performClick();
        tap(a.stickerList, 0, R.id.container);
        assertEquals(1, a.imageComposer.getImageEntities().size());
        Bitmap layer = screen(a.imageComposer);
        // A non-zero alpha at the centre of the composer's own drawing shows the new sticker was
        // drawn there.
        assertNotEquals(0, Color.alpha(layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2)));
    }

    @Test
    public void filterTapRecoloursTheCells() throws Exception {
        CollageMakerlActivity a = launch(2);
        a.findViewById(R.id.effectButton).performClick();
        // Filter position 1 must carry the name asserted next and change the colour; position 0
        // must give the original colour back.
        tap(a.filterList, 1, R.id.cv_fliter);
        assertEquals("qing ning", a.filter.getNamePY());
        assertNotEquals(COLORS[0], centre(a, 0));
        tap(a.filterList, 0, R.id.cv_fliter);
        assertEquals(COLORS[0], centre(a, 0));
    }

    @Test
    public void backgroundColourGradientAndImage() throws Exception {
        CollageMakerlActivity a = launch(2);
        a.findViewById(R.id.backgroundButton).performClick();
        // Colour position 2 fills the background, which the default border leaves visible at
        // (1,1).
        tap(a.colorList, 2, R.id.cv_color);
        assertEquals(Color.parseColor("#F44336"), screen(a.photoLayout).getPixel(1, 1));
        tap(a.bgImgList, 1, R.id.cv_bg);
        // Background item 1 shows the gradient list; near is used because a gradient's corner
        // pixel may differ slightly from its stop colour.
        assertEquals(View.VISIBLE, a.gradualList.getVisibility());
        tap(a.gradualList, 0, R.id.cv_gradual_color);
        near(Color.parseColor("#FF9A9E"), screen(a.photoLayout).getPixel(0, 0));
        tap(a.bgImgList, 2, R.id.cv_bg);
        // Background item 2 selects the bg_img_3 resource, whose pixel at (1,1) is checked
        // exactly.
        assertEquals(R.mipmap.bg_img_3, a.backgroundResId);
        assertEquals(Color.parseColor("#FFCC80"), screen(a.photoLayout).getPixel(1, 1));
    }

    @Test
    public void ratioButtonsResizeTheCanvas() throws Exception {
        CollageMakerlActivity a = launch(2);
        a.findViewById(R.id.ratioButton).performClick();
        a.findViewById(R.id.ratio_16_9).performClick();
        idle();
        // The 16:9 button sets ratioType 3, and the height follows width*9/16 in integer maths;
        // for example, a width of 720 gives 405.
        assertEquals(3, a.ratioType);
        assertEquals(a.photoLayout.viewWidth * 9 / 16, a.photoLayout.viewHeight);
    }

    @Test
    public void watermarkTapShowsTheWatermark() throws Exception {
        CollageMakerlActivity a = launch(2);
        a.findViewById(R.id.watermarkTab).performClick();
        tap(a.watermarkList, 1, R.id.watermark_card);
        // Watermark item 1 sets waterMarkId 1, and the pixel 2 px inside the watermark view's
        // top-left corner must be the expected colour.
        assertEquals(1, a.waterMarkId);
        View mark = a.photoLayout.waterMarkView;
        assertEquals(Color.parseColor("#FF6A3D"),
                screen(a.photoLayout).getPixel(mark.getLeft() + 2, mark.getTop() + 2));
    }

    @Test
    public void saveWritesTheCompositeAndOpensThePreview() throws Exception {
        CollageMakerlActivity a = launch(2);
        // Filter position 15 is the one whose output the grey checks below expect.
        tap(a.filterList, 15, R.id.cv_fliter);
        a.findViewById(R.id.saveButton).performClick();
        Intent next = null;
        // Saving may complete on another thread, so real sleeps alternate with looper idles, up to
        // 200 rounds of 20 ms, until a started activity appears.
        for (int i = 0; i < 200 && (next = shadowOf(a).getNextStartedActivity()) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(next);
        assertEquals(PreviewImgActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("photo_path");
        assertTrue(path.startsWith(app.helpers.FileUtils.picturesDir) && path.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The shorter side of the output must be 640 px, within 1.
        assertEquals(640, Math.min(saved.getWidth(), saved.getHeight()), 1);
        int cell = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
        // black & white filter over a red photo: a grey, not red
        assertEquals(Color.red(cell), Color.green(cell), 8);
        assertEquals(77, Color.red(cell), 8);
        // near allows for the small colour drift that JPEG compression adds at the white corner.
        near(Color.WHITE, saved.getPixel(1, 1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksAndConfirmDiscards() throws Exception {
        CollageMakerlActivity a = launch(1);
        // Back opens a confirm dialog held in DialogHelper.currentDialog. Cancel must dismiss it
        // and clear the field without finishing, the close button must show it again, and ok must
        // finish the activity.
        a.onBackPressed();
        DialogHelper.currentDialog.findViewById(R.id.cancel_text).performClick();
        assertTrue(!a.isFinishing() && DialogHelper.currentDialog == null);
        a.findViewById(R.id.closeButton).performClick();
        assertTrue(DialogHelper.currentDialog.isShowing());
        DialogHelper.currentDialog.findViewById(R.id.ok_text).performClick();
        assertTrue(a.isFinishing());
    }

    private static float[] values(android.graphics.Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    private static void drag(View v, float x, float y, float dx) {
        // One down, move, up sequence 10 ms apart, moving along x only by dx.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void fingerPansPhotoAndStickerOnScreenAndInOutput() throws Exception {
        CollageMakerlActivity a = launch(2);
        FrameImageView cell = a.photoLayout.imageViews.get(0);
        // Index 2 of a Matrix's 3x3 values is the x translation.
        float x = values(cell.imageMatrix)[2];
        float sx = values(cell.scaleMatrix)[2];
        drag(cell, 20, 20, 10);
        assertEquals(x + 10, values(cell.imageMatrix)[2], 0.01);
        // scaleMatrix tracks the pan at output scale: a 10 px drag moves it by 10 * scale, so 25
        // px when scale is 2.5.
        assertEquals(sx + 10 * a.scale, values(cell.scaleMatrix)[2], 0.01);
        a.findViewById(R.id.stickerTab).performClick();
        tap(a.stickerList, 0, R.id.container);
        ImageEntity sticker = a.imageComposer.getImageEntities().get(0);
        float stickerX = values(sticker.matrix)[2];
        // Starts at the composer's centre, where the new sticker sits, so the drag moves that
        // sticker by 30 px.
        drag(a.imageComposer, a.imageComposer.getWidth() / 2f, a.imageComposer.getHeight() / 2f, 30);
        assertEquals(stickerX + 30, values(sticker.matrix)[2], 0.01);
    }

    @Test
    public void recreationKeepsSpacingAndPhotoPosition() throws Exception {
        CollageMakerlActivity a = launch(2);
        // A ratio other than the default is restored with the views, before the container is laid out.
        a.findViewById(R.id.ratio_4_3).performClick();
        idle();
        ((SeekBar) a.findViewById(R.id.edgeSeekBar)).setProgress(150);
        drag(a.photoLayout.imageViews.get(1), 20, 20, 15);
        float[] moved = values(a.photoLayout.imageViews.get(1).imageMatrix);
        Bundle state = new Bundle();
        // The saved Bundle plus the same intent rebuild the activity as a configuration change
        // would.
        a.onSaveInstanceState(state);
        Intent intent = a.getIntent();
        CollageMakerlActivity b = Robolectric.buildActivity(CollageMakerlActivity.class, intent)
                .setup(state).get();
        idle();
        assertEquals(CollageMakerlActivity.maxSpace / 2, b.space, 0.5);
        assertEquals(moved[2], values(b.photoLayout.imageViews.get(1).imageMatrix)[2], 0.01);
        // Turned to landscape, the cells change size and are fitted afresh.
        RuntimeEnvironment.setQualifiers("+land");
        // c is built from the portrait state, and its cell width is compared with a's portrait
        // cell.
        CollageMakerlActivity c = Robolectric.buildActivity(CollageMakerlActivity.class, intent).setup(state).get();
        idle();
        FrameImageView turned = c.photoLayout.imageViews.get(1);
        assertNotEquals(a.photoLayout.imageViews.get(1).getWidth(), turned.getWidth());
        // viewWidth must follow the new width within half a pixel, which shows the cell was fitted
        // again rather than restored.
        assertEquals(turned.getWidth(), turned.viewWidth, 0.5);
    }
}
