/*
 * Turns the image being edited a quarter turn to the right and shows the result. Before that it
 * marks the editor as changed and updates the four transform icons so that only the turn-right
 * icon shows its selected drawable. The rotated copy replaces editBitmap, so each tap turns the
 * latest result, and four taps bring the picture back to its starting orientation. A missing view
 * raises UninitializedPropertyAccessException naming it.
 */
package app.click;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.activity.EditImgActivity;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import kotlin.jvm.internal.Intrinsics;

public final class EditImgRotateRightClickListener implements View.OnClickListener {
    public final EditImgActivity activity;

    public EditImgRotateRightClickListener(EditImgActivity editImgActivity) {
        this.activity = editImgActivity;
    }

    @Override
    public final void onClick(View view) {
        EditImgActivity editImgActivity = this.activity;
        // This is set before any view is checked, so it stays true even if a later step throws.
        editImgActivity.forceRefresh = true;
        ImageView imageView = editImgActivity.leftOrRightIcon;
        if (imageView != null) {
            // Icons are restyled one by one. If a later icon is missing, the earlier ones keep
            // their new drawables and the bitmap is not rotated.
            imageView.setImageResource(R.drawable.edit_left_or_right);
            ImageView imageView2 = editImgActivity.topOrBottomIcon;
            if (imageView2 != null) {
                imageView2.setImageResource(R.drawable.edit_top_or_bottom);
                ImageView imageView3 = editImgActivity.turnLeftIcon;
                if (imageView3 != null) {
                    imageView3.setImageResource(R.drawable.edit_turn_left);
                    ImageView imageView4 = editImgActivity.turnRightIcon;
                    if (imageView4 != null) {
                        imageView4.setImageResource(R.drawable.edit_turn_right_selected);
                        Bitmap oldBitmap = editImgActivity.editBitmap;
                        Matrix matrix = new Matrix();
                        // In Android's screen coordinates a positive angle turns clockwise. The
                        // left-turn handler uses -90.
                        matrix.setRotate(90);
                        // createBitmap builds a new bitmap from the whole source through the
                        // matrix, with filtering on. Width and height swap, so a 400x300 image
                        // becomes 300x400. editBitmap must be non-null here, or getWidth throws.
                        Bitmap rotateBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.getWidth(), oldBitmap.getHeight(), matrix, true);
                        editImgActivity.editBitmap = rotateBitmap;
                        ImageViewTouchBase imageViewTouchBase = editImgActivity.imageViewTouch;
                        if (imageViewTouchBase != null) {
                            // editBitmap already holds the rotated copy, so a missing view leaves
                            // the model rotated but the screen unchanged.
                            imageViewTouchBase.setImageBitmap(rotateBitmap);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mImageViewTouch");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mTurnRightImg");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mTurnLeftImg");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mTopOrBottomImg");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mLeftOrRightImg");
            throw null;
        }
    }
}
