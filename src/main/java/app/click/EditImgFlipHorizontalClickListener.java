/*
 * Flips the image being edited and shows the result. Before that it marks the editor as changed
 * and updates the four transform icons so that only the top-or-bottom icon shows its selected
 * drawable. The new bitmap replaces editBitmap, so repeated taps each flip the latest result
 * rather than the first picture. Each view the handler needs is checked in turn, and a missing one
 * raises UninitializedPropertyAccessException naming it.
 */
package app.click;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.edit.merge.BitmapUtils;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.activity.EditImgActivity;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import kotlin.jvm.internal.Intrinsics;

public final class EditImgFlipHorizontalClickListener implements View.OnClickListener {
    public final EditImgActivity activity;

    public EditImgFlipHorizontalClickListener(EditImgActivity editImgActivity) {
        this.activity = editImgActivity;
    }

    @Override
    public final void onClick(View view) {
        EditImgActivity editImgActivity = this.activity;
        // This is set before any view is checked, so the flag stays true even if a later step
        // throws. EditImgResetClickListener clears it.
        editImgActivity.forceRefresh = true;
        ImageView imageView = editImgActivity.leftOrRightIcon;
        if (imageView != null) {
            // Icons are restyled one by one. If a later icon is missing, the earlier ones keep
            // their new drawables and the bitmap is not flipped.
            imageView.setImageResource(R.drawable.edit_left_or_right);
            ImageView imageView2 = editImgActivity.topOrBottomIcon;
            if (imageView2 != null) {
                imageView2.setImageResource(R.drawable.edit_top_or_bottom_selected);
                ImageView imageView3 = editImgActivity.turnLeftIcon;
                if (imageView3 != null) {
                    imageView3.setImageResource(R.drawable.edit_turn_left);
                    ImageView imageView4 = editImgActivity.turnRightIcon;
                    if (imageView4 != null) {
                        imageView4.setImageResource(R.drawable.edit_turn_right);
                        Bitmap bitmap = editImgActivity.editBitmap;
                        // editBitmap must already be loaded when this button is pressed.
                        // Passes false here, while the vertical listener passes true.
                        Bitmap flip = BitmapUtils.flip(bitmap, false);
                        // The result is stored back so the next flip or rotate handler reads this
                        // result from editBitmap.
                        editImgActivity.editBitmap = flip;
                        ImageViewTouchBase imageViewTouchBase = editImgActivity.imageViewTouch;
                        if (imageViewTouchBase != null) {
                            // editBitmap already holds the flipped bitmap when this call happens,
                            // so a missing view leaves the model flipped but the screen unchanged.
                            imageViewTouchBase.setImageBitmap(flip);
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
