/*
 * Sets the paint brush colour in the image editor whenever the colour radio group changes. It maps
 * the colour group's button id to one of five colours, with red as the fallback.
 */
package app.click;

import android.graphics.Color;
import android.widget.RadioGroup;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.activity.EditImgActivity;
import com.bratalia.puzzle.view.edit.ColorGroup;
import com.bratalia.puzzle.view.edit.paint.PaintView;

import kotlin.jvm.internal.Intrinsics;

public final class PaintColorCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final EditImgActivity activity;

    public PaintColorCheckedListener(EditImgActivity editImgActivity) {
        this.activity = editImgActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        EditImgActivity editImgActivity = this.activity;
        // This stays null when colorGroup is missing, which falls through to the final red branch.
        Integer num = null;
        ColorGroup colorGroup = editImgActivity.colorGroup;
        if (colorGroup != null) {
            num = colorGroup.getBtnId();
        }
        // Ids are compared in the order white, black, yellow, green. For example, the yellow
        // button id gives Color.YELLOW.
        if (num != null && num.intValue() == R.id.color_white) {
            PaintView paintView = editImgActivity.paintView;
            if (paintView != null) {
                paintView.setColor(Color.WHITE);
            } else {
                // A missing paint view throws UninitializedPropertyAccessException naming it,
                // whichever colour was picked.
                Intrinsics.throwUninitializedPropertyAccessException("mPaintView");
                throw null;
            }
        } else if (num != null && num.intValue() == R.id.color_black) {
            PaintView paintView2 = editImgActivity.paintView;
            if (paintView2 != null) {
                paintView2.setColor(Color.BLACK);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mPaintView");
                throw null;
            }
        } else if (num != null && num.intValue() == R.id.color_yellow) {
            PaintView paintView3 = editImgActivity.paintView;
            if (paintView3 != null) {
                paintView3.setColor(Color.YELLOW);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mPaintView");
            throw null;
        } else if (num != null && num.intValue() == R.id.color_green) {
            PaintView paintView4 = editImgActivity.paintView;
            if (paintView4 != null) {
                paintView4.setColor(Color.GREEN);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mPaintView");
            throw null;
        } else {
            // Any other id, and a null id, paints red.
            PaintView paintView5 = editImgActivity.paintView;
            if (paintView5 != null) {
                paintView5.setColor(Color.RED);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mPaintView");
                throw null;
            }
        }
    }
}
