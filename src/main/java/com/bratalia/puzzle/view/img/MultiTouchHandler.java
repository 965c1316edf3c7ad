package com.bratalia.puzzle.view.img;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pans (one finger) and zooms (two fingers) a photo inside its cell. The same move is applied to
 * the on-screen matrix and, with its points multiplied by scale, to the output matrix, so the
 * saved image matches the preview.
 */
public class MultiTouchHandler {
    public float scale = 1f;
    public boolean touchEnabled = true;
    private Matrix imageMatrix;
    private Matrix scaleMatrix;
    private float lastX, lastY, lastDistance;

    public void setMatrices(Matrix imageMatrix, Matrix scaleMatrix) {
        this.imageMatrix = imageMatrix;
        this.scaleMatrix = scaleMatrix;
    }

    /**
     * Returns true when the event changed the matrices (the caller redraws).
     */
    public boolean touch(View view, MotionEvent event) {
        if (!touchEnabled || imageMatrix == null) {
            return false;
        }
        int count = event.getPointerCount();
        float x = count > 1 ? (event.getX(0) + event.getX(1)) / 2 : event.getX();
        float y = count > 1 ? (event.getY(0) + event.getY(1)) / 2 : event.getY();
        float d = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                imageMatrix.postTranslate(dx, dy);
                scaleMatrix.postTranslate(dx * scale, dy * scale);
                if (count > 1 && lastDistance > 0 && d > 0) {
                    float f = d / lastDistance;
                    imageMatrix.postScale(f, f, x, y);
                    scaleMatrix.postScale(f, f, x * scale, y * scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // continue with the finger that stays
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(stay);
                y = event.getY(stay);
                d = 0;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        lastDistance = d;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }
}
