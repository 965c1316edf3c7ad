/*
 * Holds a picture-in-picture canvas: the template bitmap and its size, one ItemImageView per slot
 * in itemImageViews, the background bitmap or the TransitionImageView that shows it, and the
 * current filter. Slot taps arrive through onImageClick and slot drops through dragListener. Both
 * are passed on to the PhotoActionListener from setQuickActionClickListener, which may be unset.
 * setFilter builds a paint that dispatchDraw uses to draw all children through a single offscreen
 * layer. recycleImages releases the bitmaps.
 */
package com.bratalia.puzzle.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bratalia.puzzle.bean.puzzle.FilterEntity;
import com.bratalia.puzzle.view.img.TransitionImageView;

import java.util.ArrayList;
import java.util.List;

import app.helpers.MatrixUtils;
import model.PhotoItem;

/**
 * The PIP canvas: a background image, one masked ItemImageView per template slot and the
 * template's foreground on top. PIPActivity.applyTemplate fills it; a filter colours all of it.
 */
public class PhotoLayout extends RelativeLayout implements ItemImageView.OnImageClickListener {

    public interface PhotoActionListener {
        void onPhotoPicked(Uri uri);

        void onPhotoAreaTap();

        void onPhotoLayoutChanged();
    }

    public int viewWidth;
    public int viewHeight;
    /**
     * Factor from on-screen slot size to output size. setSlotImage builds each slot's scaleMatrix
     * for its size times this, e.g. a 300x200 slot with 2 gets a matrix for 600x400.
     */
    public float outputScale;
    public float scaleRatio;
    public int templateWidth;
    public int templateHeight;
    public final ArrayList<ItemImageView> itemImageViews = new ArrayList<>();
    public List<PhotoItem> photoItems;
    public Bitmap templateImage;
    public ProgressBar progressBar;
    public TransitionImageView backgroundImageView;
    public Bitmap backgroundImage;
    public FilterEntity currentFilter;
    private PhotoActionListener quickActionClickListener;
    private Paint filterPaint;

    /**
     * Dropping one slot's photo on another swaps the two photos.
     */
    public final View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            // The local state is the view that started the drag. Drops from other sources, and a
            // slot dropped on itself, change nothing.
            if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof ItemImageView && event.getLocalState() != view) {
                ItemImageView source = (ItemImageView) event.getLocalState();
                ItemImageView target = (ItemImageView) view;
                // The source's photo is saved before it is overwritten. Dropping A (photo a, path
                // pa) on B (b, pb) leaves A with b and pb, and B with a and pa.
                Bitmap image = source.image;
                String path = source.photoItem.imagePath;
                setSlotImage(source, target.image, target.photoItem.imagePath);
                setSlotImage(target, image, path);
                if (quickActionClickListener != null) {
                    quickActionClickListener.onPhotoLayoutChanged();
                }
            }
            // Returning true for every action, ACTION_DRAG_STARTED included, keeps this view
            // receiving the drag up to the drop.
            return true;
        }
    };

    public PhotoLayout(Context context, List<PhotoItem> photoItems, Bitmap templateImage) {
        super(context);
        this.photoItems = photoItems;
        this.templateImage = templateImage;
        // The size is read from templateImage, so the constructor needs a non-null bitmap.
        this.templateWidth = templateImage.getWidth();
        this.templateHeight = templateImage.getHeight();
    }

    private void setSlotImage(ItemImageView view, Bitmap image, String path) {
        view.image = image;
        view.photoItem.imagePath = path;
        // With a null image, only the bitmap and path change and the old matrices stay.
        if (image != null) {
            view.imageMatrix.set(MatrixUtils.createImageMatrix(view.viewWidth, view.viewHeight, image.getWidth(), image.getHeight()));
            view.scaleMatrix.set(MatrixUtils.createImageMatrix(view.viewWidth * outputScale, view.viewHeight * outputScale, image.getWidth(), image.getHeight()));
        }
        view.invalidate();
    }

    public void setQuickActionClickListener(PhotoActionListener listener) {
        this.quickActionClickListener = listener;
    }

    @Override
    public void onImageClick(ItemImageView view) {
        if (quickActionClickListener != null) {
            quickActionClickListener.onPhotoAreaTap();
        }
    }

    public Bitmap getBackgroundImage() {
        // When a background view exists, its image is returned and the field set by
        // setBackgroundImage is not.
        return backgroundImageView != null ? backgroundImageView.getImage() : backgroundImage;
    }

    public void setBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Shows the whole canvas (background, slots and foreground) through the filter's colour
     * matrix, as the saved image is; null or a filter without a matrix shows it plain.
     */
    public void setFilter(FilterEntity filter) {
        this.currentFilter = filter;
        // A filter without a matrix counts as no filter.
        if (filter != null && filter.getColormatrix() != null) {
            filterPaint = new Paint();
            filterPaint.setColorFilter(new ColorMatrixColorFilter(filter.getColormatrix()));
        } else {
            filterPaint = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (filterPaint == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children draw into an offscreen layer. On restore the layer is composited through
        // filterPaint's colour filter, so the filter applies once to the composed picture rather
        // than per child.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), filterPaint);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Frees the slot photos, masks and foreground; the background too when alsoBackground, else
     * it is left for the next template to reuse.
     */
    public void recycleImages(boolean alsoBackground) {
        for (ItemImageView view : itemImageViews) {
            if (view != null) {
                recycle(view.image);
                recycle(view.maskImage);
            }
        }
        // The template bitmap is recycled, but templateWidth and templateHeight keep their values.
        recycle(templateImage);
        if (alsoBackground) {
            // Goes through getBackgroundImage, so whichever background is in use is the one freed.
            recycle(getBackgroundImage());
        }
    }

    private static void recycle(Bitmap bitmap) {
        // Bitmaps already recycled are skipped, so a second call does nothing to them.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
