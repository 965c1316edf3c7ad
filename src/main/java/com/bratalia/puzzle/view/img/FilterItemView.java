/*
 * Filter thumbnail view: setImageRid shows a drawable resource, and setFloat tints it with a
 * 20-value (4x5) colour matrix or clears the tint when the array is null.
 */
package com.bratalia.puzzle.view.img;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Filter thumbnail: an image shown through the filter's colour matrix.
 */
public class FilterItemView extends AppCompatImageView {
    public FilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageRid(int rid) {
        setImageResource(rid);
    }

    public void setFloat(float[] colorMatrix) {
        setColorFilter(colorMatrix == null ? null : new ColorMatrixColorFilter(colorMatrix));
    }
}
