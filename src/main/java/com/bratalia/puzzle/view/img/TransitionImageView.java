package com.bratalia.puzzle.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import app.helpers.MatrixUtils;

/**
 * The background of a PIP template: one image centre-cropped to the view, with a second matrix
 * that places the same image at the output size.
 */
public class TransitionImageView extends ImageView {

    /**
     * Marker for the listener a PhotoLayout hands to its background view.
     */
    public interface ImageTransitionListener {
    }

    private Bitmap image;
    private final Matrix scaleMatrix = new Matrix();
    private ImageTransitionListener imageClickListener;

    public TransitionImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the image centre-cropped to viewWidth x viewHeight and keeps the matching matrix for
     * an output of the same view scaled by outputScale.
     */
    public void bindImage(Bitmap image, int viewWidth, int viewHeight, float outputScale) {
        this.image = image;
        setImageBitmap(image);
        setImageMatrix(MatrixUtils.createImageMatrix(viewWidth, viewHeight, image.getWidth(), image.getHeight()));
        scaleMatrix.set(MatrixUtils.createImageMatrix(viewWidth * outputScale, viewHeight * outputScale, image.getWidth(), image.getHeight()));
    }

    public Bitmap getImage() {
        return image;
    }

    public Matrix getScaleMatrix() {
        return scaleMatrix;
    }

    public void setOnImageClickListener(ImageTransitionListener listener) {
        this.imageClickListener = listener;
    }
}
