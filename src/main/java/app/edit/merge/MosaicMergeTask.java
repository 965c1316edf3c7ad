/*
 * Flattens the mosaic layer onto the image being edited in the background, then hands the result
 * to EditImgActivity and starts its next step. When overlay is set, doInBackground makes a mutable
 * RGB_565 copy of the source and draws the MosaicView's bitmap onto it at the origin. It then
 * draws the source and that copy, centred, onto a new ARGB_8888 bitmap of the source's size. When
 * overlay is false, it returns the source unchanged. onPostExecute stores and shows the result,
 * then starts PaintMergeTask if paint paths exist, else CropTask on tab 2, else saveEditedImage.
 */
package app.edit.merge;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.bratalia.puzzle.activity.EditImgActivity;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.bratalia.puzzle.view.edit.mosaic.MosaicView;
import com.bratalia.puzzle.view.edit.paint.PaintView;

/**
 * Both doInBackground and onPostExecute cast this to EditImgActivity.MosaicTask, so any other
 * subclass fails with ClassCastException.
 */
public abstract class MosaicMergeTask extends AsyncTask {

    public final EditImgActivity activity;
    public Matrix matrix;
    public boolean overlay = false;
    public MosaicMergeTask(EditImgActivity activity, Matrix matrix, Boolean overlay) {
        this.activity = activity;
        this.matrix = matrix;
        // The Boolean argument is unboxed here, so passing null throws NullPointerException.
        this.overlay = overlay;
    }

    /**
     * The argument holds at least one element, the source bitmap; Kotlin's execute(bitmap) passes
     * it in an Object[].
     */
    @Override
    public final Object doInBackground(Object[] params) {
        // params[0] must be a Bitmap, or the cast throws ClassCastException.
        Bitmap[] bitmapArr = {(Bitmap) params[0]};

        Bitmap bitmap= null; // Default to null
        boolean overlay = this.overlay;

        if (overlay) {

            // createBitmap(Bitmap) can return an immutable bitmap, so the next copy produces the
            // mutable bitmap a Canvas needs.
            Bitmap foreground = Bitmap.createBitmap(bitmapArr[0]);

            // 将其转换为RGB_565格式，并启用可变性
            foreground = foreground.copy(Bitmap.Config.RGB_565, true);

            Canvas canvas = new Canvas(foreground);
            float[] values = new float[9];
            this.matrix.getValues(values);
            AffineMatrix affineMatrix = new AffineMatrix(values);
            AffineMatrix inverse = affineMatrix.inverse();
            Matrix matrix = new Matrix();
            float[] inverseValues = new float[9];
            System.arraycopy(inverse.values, 0, inverseValues, 0, 9);
            matrix.setValues(inverseValues);

            // The concrete task is EditImgActivity's inner MosaicTask; its outer activity holds the views.
            EditImgActivity.MosaicTask mosaicTask = (EditImgActivity.MosaicTask) this;

            canvas.save();
            MosaicView mosaicView = activity.mosaicView;
            // Mirrors a Kotlin lateinit check: an unset view throws
            // UninitializedPropertyAccessException, and the throw null after it is never reached.
            if (mosaicView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mMosaicView");
                throw null;
            }
            // With no mosaic bitmap, the foreground stays a plain RGB_565 copy of the source.
            if (mosaicView.getMosaicBit() != null) {
                MosaicView mosaicView2 = activity.mosaicView;
                if (mosaicView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mMosaicView");
                    throw null;
                }
                Bitmap mosaicBit = mosaicView2.getMosaicBit();
                Objects.requireNonNull(mosaicBit);
                canvas.drawBitmap(mosaicBit, 0.0f, 0.0f, null);
            }
            canvas.restore();
            if (this.overlay) {
                Bitmap source =  bitmapArr[0];
                if (source != null) {
                    int width = source.getWidth();
                    int height = source.getHeight();
                    int width2 = foreground.getWidth();
                    int height2 = foreground.getHeight();

                    // Because foreground was copied from source, both have the same size and the
                    // offsets below are zero: for 1080×1920, (1080 − 1080) / 2 = 0.
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(bitmap);
                    canvas2.drawBitmap(source, 0.0f, 0.0f, null);
                    canvas2.drawBitmap(foreground, ((float) (width - width2)) / 2.0f, ((float) (height - height2)) / 2.0f, null);
                    canvas2.save();
                    canvas2.restore();
                }
            } else {
                bitmap = foreground;
            }
        } else {
            // When overlay is false, the input bitmap object itself is returned.
            bitmap = bitmapArr[0];
        }
        return bitmap;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    @TargetApi(11)
    public final void onCancelled(Object obj) {
        // Cancellation with a result only forwards it to the superclass; no activity state is
        // touched.
        super.onCancelled((Bitmap) obj);
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        super.onPostExecute(bitmap);
        EditImgActivity.MosaicTask mosaicTask = (EditImgActivity.MosaicTask) this;
        // A null result stops the chain here with NullPointerException, before editBitmap is
        // replaced.
        Objects.requireNonNull(bitmap);

        // editBitmap is set before any chained task starts, because each follow-up task is
        // executed with activity.editBitmap.
        activity.editBitmap = bitmap;
        ImageViewTouchBase imageViewTouchBase = activity.imageViewTouch;
        if (imageViewTouchBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mImageViewTouch");
            throw null;
        }
        imageViewTouchBase.setImageBitmap(bitmap);
        boolean hasPaintPaths = false;
        PaintView paintView = activity.paintView;
        if (paintView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPaintView");
            throw null;
        }
        // Any recorded paint path sends the flow to PaintMergeTask, which skips the crop and save
        // checks below.
        if (paintView.paths.size() > 0) {
            hasPaintPaths = true;
        }
        if (hasPaintPaths) {
            activity.paintMergeTask = activity.new PaintMergeTask();
            AsyncTask paintMergeTask = activity.paintMergeTask;
            paintMergeTask.execute(new Bitmap[]{activity.editBitmap});
            return;
        }
        EditImgActivity editImgActivity = activity;
        // Crop runs only when no paint paths exist and tab 2 is current.
        if (editImgActivity.currentTab == 2) {
            editImgActivity.cropTask = editImgActivity.new CropTask();
            AsyncTask cropTask = activity.cropTask;
            cropTask.execute(new Bitmap[]{activity.editBitmap});
            return;
        }
        // Saving is reached only when neither paint merging nor cropping was started.
        editImgActivity.saveEditedImage();
    }
}
