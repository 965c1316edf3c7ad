/*
 * Switches the image editor's mosaic brush to the mosaic effect and swaps the two mode icons so
 * the mosaic icon shows as selected. BlurModeClickListener does the reverse.
 */
package app.click;

import android.view.View;
import android.widget.ImageView;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.activity.EditImgActivity;
import com.bratalia.puzzle.view.edit.mosaic.MosaicView;

import effect.EffectType;

import kotlin.jvm.internal.Intrinsics;

public final class MosaicModeClickListener implements View.OnClickListener {
    public final EditImgActivity activity;

    public MosaicModeClickListener(EditImgActivity editImgActivity) {
        this.activity = editImgActivity;
    }

    @Override
    public final void onClick(View view) {
        EditImgActivity editImgActivity = this.activity;
        MosaicView mosaicView = editImgActivity.mosaicView;
        if (mosaicView != null) {
            // The effect is set before the icons are checked, so a missing icon view throws only
            // after the brush has already changed.
            mosaicView.setMosaicEffect(EffectType.MOSAIC);
            ImageView imageView = editImgActivity.mosaicIcon;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.edit_mosaic_selected);
                ImageView imageView2 = editImgActivity.groundGlassIcon;
                if (imageView2 != null) {
                    imageView2.setImageResource(R.drawable.edit_blur);
                } else {
                    // throwUninitializedPropertyAccessException always throws an exception naming
                    // the missing property, so the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mGroundGlassImg");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mActionImg");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mMosaicView");
            throw null;
        }
    }
}
