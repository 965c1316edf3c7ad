package app.helpers;

import android.graphics.Matrix;

/**
 * Matrices that fit an image into a view.
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    /**
     * Centre-crop: the image is centred and scaled so that it covers the whole view.
     */
    public static Matrix createImageMatrix(float viewWidth, float viewHeight, float imageWidth, float imageHeight) {
        float ratio = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);
        Matrix matrix = new Matrix();
        matrix.postTranslate((viewWidth - imageWidth) / 2, (viewHeight - imageHeight) / 2);
        matrix.postScale(ratio, ratio, viewWidth / 2, viewHeight / 2);
        return matrix;
    }
}
