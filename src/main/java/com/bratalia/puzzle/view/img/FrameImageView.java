/*
 * One collage cell. The constructor decodes its photo through ImageCache. A tap goes to the click
 * listener, and a long press starts a drag when a drag listener is set and a photo exists.
 * onTouchEvent feeds each event to the gesture detector and to touchHandler, which may change the
 * matrices. onDraw draws at scale 1 with imageMatrix, while drawOutput draws at output scale with
 * scaleMatrix. drawOutput reads originalLayoutParams, so setOriginalLayoutParams must be called
 * first.
 */
package com.bratalia.puzzle.view.img;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.helpers.MatrixUtils;
import helpers.ImageCache;
import model.PhotoItem;

/**
 * One collage cell: the photo, centre-cropped, clipped to the cell inset by the spacing with
 * rounded corners. The photo pans and zooms with the fingers; a long press drags it onto another
 * cell to swap the two.
 */
public class FrameImageView extends View {

    public interface OnImageClickListener {
        void onImageClick(FrameImageView view);
    }

    public Bitmap image;
    public Matrix imageMatrix = new Matrix();
    public Matrix scaleMatrix = new Matrix();
    public float viewWidth;
    public float viewHeight;
    /**
     * At 1 the output matrix is fitted to the same size as the on-screen one.
     */
    public float outputScale = 1f;
    public float space;
    public float corner;
    public float zoom;
    /**
     * Fills the clipped shape under the photo and shows alone when there is no photo.
     */
    public int backgroundColor = Color.WHITE;
    public MultiTouchHandler touchHandler;
    public PhotoItem photoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestureDetector;
    private OnImageClickListener onImageClickListener;
    private RelativeLayout.LayoutParams originalLayoutParams;
    private boolean dragEnabled;

    public FrameImageView(Context context, PhotoItem photoItem) {
        super(context);
        this.photoItem = photoItem;
        // A null or empty path leaves image null, and the cell shows only backgroundColor.
        if (photoItem.imagePath != null && photoItem.imagePath.length() > 0) {
            image = ImageCache.decode(photoItem.imagePath);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(FrameImageView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (dragEnabled && image != null) {
                    // The local state is this view, which drop listeners use to find the source
                    // cell.
                    startDragAndDrop(ClipData.newPlainText("photo", photoItem.imagePath),
                            new DragShadowBuilder(FrameImageView.this), FrameImageView.this, 0);
                }
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    @Override
    public void setOnDragListener(OnDragListener listener) {
        super.setOnDragListener(listener);
        // Long-press dragging is enabled only while a listener is set.
        dragEnabled = listener != null;
    }

    public void setOriginalLayoutParams(RelativeLayout.LayoutParams params) {
        originalLayoutParams = params;
    }

    /**
     * Only drawBitmap uses paint, so the filter tints the photo and not the background fill.
     */
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidate();
    }

    public void updateFrame(float space, float corner, float zoom) {
        this.space = space;
        this.corner = corner;
        this.zoom = zoom;
        invalidate();
    }

    /**
     * Takes the other cell's photo and gives it this one's; both photos are fitted anew.
     */
    public void swapImage(FrameImageView other) {
        Bitmap bitmap = image;
        image = other.image;
        other.image = bitmap;
        String path = photoItem.imagePath;
        photoItem.imagePath = other.photoItem.imagePath;
        other.photoItem.imagePath = path;
        // Refitting resets both matrices, so any pan or zoom on either cell is lost.
        fitImage();
        other.fitImage();
    }

    private void fitImage() {
        if (image != null) {
            imageMatrix.set(MatrixUtils.createImageMatrix(viewWidth, viewHeight, image.getWidth(), image.getHeight()));
            // Fitted to the output size, e.g. 300x300 with outputScale 3 gives 900x900.
            scaleMatrix.set(MatrixUtils.createImageMatrix(viewWidth * outputScale, viewHeight * outputScale,
                    image.getWidth(), image.getHeight()));
        }
        invalidate();
    }

    /**
     * The visible part of the cell at scale s: inset by the whole spacing at the layout's edges and
     * by half of it between cells, so every gap is one spacing wide.
     */
    private RectF shape(float s) {
        // Bound edges at 0 or 1 count as layout edges. With space 10, a cell spanning 0..0.5 is
        // inset 10 on the left and 5 on the right, and its neighbour is inset 5, so the gap is 10.
        RectF b = photoItem.bound;
        return new RectF((b.left <= 0 ? space : space / 2) * s, (b.top <= 0 ? space : space / 2) * s,
                viewWidth * s - (b.right >= 1 ? space : space / 2) * s,
                viewHeight * s - (b.bottom >= 1 ? space : space / 2) * s);
    }

    private void drawCell(Canvas canvas, float s, Matrix matrix) {
        Path path = new Path();
        path.addRoundRect(shape(s), corner * s, corner * s, Path.Direction.CW);
        // Save and restore undo the clip, so cells drawn one after another into one canvas are not
        // clipped by each other.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(backgroundColor);
        // Recycled bitmaps are skipped because drawing one throws.
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, matrix, paint);
        }
        canvas.restore();
    }

    /**
     * Draws the cell at output size: its position and shape times scale, the photo with scaleMatrix.
     */
    public void drawOutput(Canvas canvas, float scale) {
        canvas.save();
        // Margins times scale place the cell in the output at the same relative position as on
        // screen.
        canvas.translate(originalLayoutParams.leftMargin * scale, originalLayoutParams.topMargin * scale);
        drawCell(canvas, scale, scaleMatrix);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCell(canvas, 1f, imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (touchHandler != null && touchHandler.touch(this, event)) {
            invalidate();
        }
        // Consuming every event keeps the gesture coming to this view after ACTION_DOWN.
        return true;
    }
}
