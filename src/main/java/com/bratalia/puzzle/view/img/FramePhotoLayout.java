package com.bratalia.puzzle.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratalia.puzzle.bean.puzzle.FilterEntity;

import java.util.ArrayList;
import java.util.List;

import model.PhotoItem;

/**
 * The collage canvas: a background image, one FrameImageView per template cell and a watermark in
 * the bottom-right corner. createImage() draws the cells at output size.
 */
public class FramePhotoLayout extends RelativeLayout implements FrameImageView.OnImageClickListener {

    public interface OnQuickActionClickListener {
        void onPhotoSelectionCancelled();

        void onPhotoSelectionReset();

        void setBackgroundUri(Uri uri);
    }

    public int viewWidth;
    public int viewHeight;
    public float outputScale = 1f;
    public ArrayList<FrameImageView> imageViews = new ArrayList<>();
    public List<PhotoItem> photoItems;
    public ImageView backgroundImageView;
    public int bgResId;
    public FilterEntity filter;
    public int waterMarkResId;
    public ImageView waterMarkView;
    public OnQuickActionClickListener quickActionClickListener;
    /**
     * A photo dropped on another cell swaps places with that cell's photo.
     */
    public View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof FrameImageView
                    && event.getLocalState() != v) {
                ((FrameImageView) v).swapImage((FrameImageView) event.getLocalState());
            }
            return true;
        }
    };

    public FramePhotoLayout(Context context, List<PhotoItem> photoItems) {
        super(context);
        this.photoItems = photoItems;
    }

    public void setQuickActionClickListener(OnQuickActionClickListener listener) {
        quickActionClickListener = listener;
    }

    @Override
    public void onImageClick(FrameImageView view) {
        // cells have no quick-action menu in this app: a tap only ends the gesture
    }

    /**
     * Shows the image resource stretched over the whole layout (0 clears it).
     */
    public void setBgForRid(int rid) {
        bgResId = rid;
        if (backgroundImageView != null) {
            if (rid == 0) {
                backgroundImageView.setBackground(null);
            } else {
                backgroundImageView.setBackgroundResource(rid);
            }
        }
    }

    public void setFilter(FilterEntity filter) {
        this.filter = filter;
        ColorMatrixColorFilter colorFilter = filter == null || filter.getColormatrix() == null
                ? null : new ColorMatrixColorFilter(filter.getColormatrix());
        for (FrameImageView imageView : imageViews) {
            imageView.setColorFilter(colorFilter);
        }
    }

    /**
     * Shows the watermark image in the bottom-right corner, 21 dp from the right and 15 dp from the
     * bottom (0 removes it).
     */
    public void setWaterMark(int resId) {
        waterMarkResId = resId;
        if (waterMarkView == null) {
            float density = getResources().getDisplayMetrics().density;
            waterMarkView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.rightMargin = (int) (21 * density + 0.5f);
            params.bottomMargin = (int) (15 * density + 0.5f);
            addView(waterMarkView, params);
        }
        waterMarkView.setImageResource(resId);
        waterMarkView.bringToFront();
    }

    /**
     * The cells at output size, on a transparent bitmap.
     */
    public Bitmap createImage() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (viewWidth * outputScale)),
                Math.max(1, (int) (viewHeight * outputScale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (FrameImageView imageView : imageViews) {
            imageView.drawOutput(canvas, outputScale);
        }
        return bitmap;
    }

    /**
     * A new bitmap of the background image (the caller recycles it), or null.
     */
    public Bitmap getBgBitmap() {
        return bgResId == 0 ? null : BitmapFactory.decodeResource(getResources(), bgResId);
    }

    /**
     * A new bitmap of the watermark (the caller recycles it), or null.
     */
    public Bitmap getWaterMarkBitmap() {
        return waterMarkResId == 0 ? null : BitmapFactory.decodeResource(getResources(), waterMarkResId);
    }
}
