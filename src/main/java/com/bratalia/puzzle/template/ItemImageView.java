/*
 * The constructor decodes the photo through ImageCache and the mask from the assets. onDraw cuts
 * the photo to the mask inside an offscreen layer, reading imageMatrix and maskMatrix, which this
 * class itself never changes. onTouchEvent feeds every event to a gesture detector, which reports
 * confirmed taps and starts a drag on long press, and hands it with this view to touchHandler
 * before redrawing.
 */
package com.bratalia.puzzle.template;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratalia.puzzle.view.img.MultiTouchHandler;

import java.io.IOException;
import java.io.InputStream;

import helpers.ImageCache;
import model.PhotoItem;

/**
 * One PIP slot: the photo drawn with imageMatrix and cut by the slot's mask (DST_IN). A finger
 * pans and two fingers zoom the photo; a long press drags it onto another slot.
 */
public class ItemImageView extends ImageView {

    public interface OnImageClickListener {
        void onImageClick(ItemImageView view);
    }

    public PhotoItem photoItem;
    public Bitmap image;
    public Bitmap maskImage;
    public final Matrix imageMatrix = new Matrix();
    public final Matrix scaleMatrix = new Matrix();
    public final Matrix maskMatrix = new Matrix();
    public final Matrix scaleMaskMatrix = new Matrix();
    public float viewWidth;
    public float viewHeight;
    public float outputScale;
    public MultiTouchHandler touchHandler;
    public RelativeLayout.LayoutParams originalLayoutParams;
    private OnImageClickListener onImageClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestureDetector;

    public ItemImageView(Context context, PhotoItem photoItem) {
        super(context);
        this.photoItem = photoItem;
        // DST_IN keeps the photo only where the mask is opaque, scaled by the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // No path leaves image null; onDraw then draws nothing and touches are not passed on.
        if (photoItem.imagePath != null && photoItem.imagePath.length() > 0) {
            image = ImageCache.decode(photoItem.imagePath);
        }
        try (InputStream stream = context.getAssets().open(photoItem.maskPath.substring(9))) {
            maskImage = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(ItemImageView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // This view is the drag's local state, letting a drop target identify the source
                // slot; flags 0 keep the drag within the app.
                startDragAndDrop(ClipData.newPlainText("slot", ""), new View.DragShadowBuilder(ItemImageView.this), ItemImageView.this, 0);
            }
        });
    }

    public Bitmap getImage() {
        return image;
    }

    public Bitmap getMaskImage() {
        return maskImage;
    }

    public Matrix getScaleMatrix() {
        return scaleMatrix;
    }

    public Matrix getScaleMaskMatrix() {
        return scaleMaskMatrix;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    public void setOriginalLayoutParams(RelativeLayout.LayoutParams params) {
        this.originalLayoutParams = params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || image.isRecycled() || maskImage == null || maskImage.isRecycled()) {
            return;
        }
        // The layer isolates the cut, so DST_IN clears only the photo and not what lies behind the
        // view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(image, imageMatrix, paint);
        // Must come after the photo: DST_IN masks what is already drawn.
        canvas.drawBitmap(maskImage, maskMatrix, maskPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (touchHandler != null && image != null) {
            touchHandler.touch(this, event);
            invalidate();
        }
        // Always true, so the view keeps getting MOVE and UP after DOWN, even with no photo.
        return true;
    }
}
