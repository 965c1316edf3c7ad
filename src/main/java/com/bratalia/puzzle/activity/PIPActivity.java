/*
 * Builds a picture-in-picture editing screen in which a template bitmap frames one or more masked
 * photo slots over a background photo, with stickers, colour filters and saving on top.
 * applyTemplate sizes a PhotoLayout to fit the container, creates a view for each masked slot and
 * stacks the background, slots, frame overlay and a sticker composer in the container.
 * renderResultBitmap redraws that same stack off-screen at the output scale, applies the selected
 * colour matrix and adds the sticker layer; SaveCompositeTask is started from the save button. The
 * photoLayout and selectedFilter fields are shared between these steps, and onCreate wires the
 * tabs that switch among three bottom panels.
 */
package com.bratalia.puzzle.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.puzzle.R;
import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.adapter.FilterAdapter;
import com.bratalia.puzzle.adapter.PipStickerAdapter;
import com.bratalia.puzzle.base.BaseTemplateDetailActivity;
import com.bratalia.puzzle.bean.puzzle.FilterEntity;
import com.bratalia.puzzle.bean.puzzle.TemplateItem;
import com.bratalia.puzzle.template.PhotoLayoutListener;
import com.bratalia.puzzle.template.ItemImageView;
import com.bratalia.puzzle.template.PhotoLayout;
import com.bratalia.puzzle.view.img.MultiTouchHandler;
import com.bratalia.puzzle.view.img.TransitionImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import task.SaveCompositeTask;

import photo.LoadPhotoTask;
import model.PhotoItem;

import app.helpers.DialogHelper;
import app.helpers.FilterConstants;
import app.helpers.MatrixUtils;

public class PIPActivity extends BaseTemplateDetailActivity implements PhotoLayout.PhotoActionListener {

    /**
     * Replaced with a new instance on each applyTemplate call; the previous one's background
     * bitmap is carried over before its images are recycled.
     */
    public PhotoLayout photoLayout;
    public FrameLayout templatePanel;
    public RecyclerView stickerRecycler;
    public RecyclerView filterRecycler;
    /**
     * Asset file names under the stickers folder, loaded once in onCreate; stays null if listing
     * the folder throws.
     */
    public String[] stickerNames;
    /**
     * Filter choices in display order, filled in onCreate; the first entry has a null colour
     * matrix.
     */
    public ArrayList filterEntities = new ArrayList();
    /**
     * Null means no filter; applyTemplate and renderResultBitmap both read it.
     */
    public FilterEntity selectedFilter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_pip;
    }

    /**
     * Left empty; picking a photo does nothing on this screen.
     */
    @Override
    public final void onPhotoPicked(Uri uri) {

    }

    /**
     * Left empty, so tapping a photo area has no effect here.
     */
    @Override
    public final void onPhotoAreaTap() {

    }

    /**
     * Left empty; layout changes need no handling here.
     */
    @Override
    public final void onPhotoLayoutChanged() {

    }

    @Override
    public final void applyTemplate(TemplateItem template) {
        Bitmap backgroundImage = null;
        if (this.photoLayout != null) {
            backgroundImage = this.photoLayout.getBackgroundImage();
            this.photoLayout.recycleImages(false);
        }
        int[] size = new int[2];
        InputStream stream = null;
        try {
            // Strip the 9-character scheme prefix to get the asset path
            stream = getApplicationContext().getAssets().open(template.getTemplate().substring(9));
        } catch (IOException e) {
            // A failed open leaves stream null, which is then handed to the decoder.
            e.printStackTrace();
        }
        Bitmap templateBitmap = BitmapFactory.decodeStream(stream);
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        int width = templateBitmap.getWidth();
        int height = templateBitmap.getHeight();
        int containerWidth = this.container.getWidth();
        int containerHeight = this.container.getHeight();
        // The larger of the two ratios decides which side fills the container. Example: template
        // 1000x1500 in an 800x1000 container gives ratios 1.25 and 1.5, the height wins, so size
        // becomes 666x1000.
        float max = Math.max(((float) width) / ((float) containerWidth), ((float) height) / ((float) containerHeight));
        // Exact float equality works here because max returns one of the two values computed the
        // same way.
        if (max == ((float) width) / ((float) containerWidth)) {
            size[0] = containerWidth;
            size[1] = (int) (((float) height) / max);
        } else {
            size[0] = (int) (((float) width) / max);
            size[1] = containerHeight;
        }
        // The old layout's background was read before recycling so the new layout can show the
        // same picture.
        this.photoLayout = new PhotoLayout(this, template.getPhotoItemList(), templateBitmap);
        this.photoLayout.setBackgroundImage(backgroundImage);
        this.photoLayout.setQuickActionClickListener(this);

        // Lay out the photo slots, frame overlay, progress bar and background inside the photo layout
        PhotoLayout layout = this.photoLayout;
        int viewWidth = size[0];
        int viewHeight = size[1];
        float layoutScale = this.scale;
        // Layout is skipped when either side rounds below one pixel, leaving the new PhotoLayout
        // empty.
        if (viewWidth >= 1 && viewHeight >= 1) {
            layout.viewWidth = viewWidth;
            layout.viewHeight = viewHeight;
            layout.outputScale = layoutScale;
            // Cleared so the list holds exactly one entry per photo item of this template.
            layout.itemImageViews.clear();
            // Maps template pixels to view pixels; for a 1000x1500 template shown at 666x1000 this
            // is 1 / max(1.5015, 1.5), about 0.666.
            layout.scaleRatio = 1.0F / Math.max((float) layout.templateWidth / viewWidth, (float) layout.templateHeight / viewHeight);
            for (PhotoItem photoItem : layout.photoItems) {
                float scaleRatio = layout.scaleRatio;
                float outputScale = layout.outputScale;
                ItemImageView itemView;
                // Only items with a mask path get a view; the others add a null entry so indices
                // still match photoItems.
                if (photoItem != null && photoItem.maskPath != null) {
                    itemView = new ItemImageView(layout.getContext(), photoItem);
                    // The slot size comes from the mask bitmap, not the photo, scaled into view
                    // pixels.
                    float itemWidth = itemView.getMaskImage().getWidth() * scaleRatio;
                    float itemHeight = itemView.getMaskImage().getHeight() * scaleRatio;
                    itemView.viewWidth = itemWidth;
                    itemView.viewHeight = itemHeight;
                    itemView.outputScale = outputScale;
                    Bitmap image = itemView.image;
                    if (image != null) {
                        // Two matrices per bitmap: one for the on-screen slot size and one for the
                        // slot size multiplied by outputScale, used when rendering the full-size
                        // result.
                        itemView.imageMatrix.set(MatrixUtils.createImageMatrix(itemWidth, itemHeight, image.getWidth(), itemView.image.getHeight()));
                        itemView.scaleMatrix.set(MatrixUtils.createImageMatrix(outputScale * itemWidth, outputScale * itemHeight, itemView.image.getWidth(), itemView.image.getHeight()));
                    }
                    Bitmap maskImage = itemView.maskImage;
                    if (maskImage != null) {
                        itemView.maskMatrix.set(MatrixUtils.createImageMatrix(itemWidth, itemHeight, maskImage.getWidth(), itemView.maskImage.getHeight()));
                        itemView.scaleMaskMatrix.set(MatrixUtils.createImageMatrix(itemWidth * outputScale, itemHeight * outputScale, itemView.maskImage.getWidth(), itemView.maskImage.getHeight()));
                    }
                    // The handler is given both matrices and the output scale so touch gestures
                    // can update the screen and output transforms together.
                    itemView.touchHandler = new MultiTouchHandler();
                    itemView.touchHandler.setMatrices(itemView.imageMatrix, itemView.scaleMatrix);
                    MultiTouchHandler touchHandler = itemView.touchHandler;
                    touchHandler.scale = outputScale;
                    touchHandler.touchEnabled = true;
                    itemView.invalidate();
                    itemView.setOnImageClickListener(layout);
                    // Drag handling is attached only when the template has more than one item.
                    if (layout.photoItems.size() > 1) {
                        itemView.setOnDragListener(layout.dragListener);
                    }
                    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
                    // The slot's position in the template is scaled by the same ratio as its size,
                    // so slots keep their relative places.
                    itemParams.leftMargin = (int) (photoItem.x * scaleRatio);
                    itemParams.topMargin = (int) (scaleRatio * photoItem.y);
                    // The original params are stored on the view before it is added.
                    itemView.setOriginalLayoutParams(itemParams);
                    layout.addView(itemView, itemParams);
                } else {
                    itemView = null;
                }
                layout.itemImageViews.add(itemView);
            }
            // Added after every slot so the template bitmap draws over the photos and acts as the
            // frame.
            View frameView = new ImageView(layout.getContext());
            frameView.setBackground(new BitmapDrawable(layout.getResources(), layout.templateImage));
            layout.addView(frameView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            layout.progressBar = new ProgressBar(layout.getContext());
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The bar is centred and starts GONE.
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Hidden here; it becomes visible only if other code changes it.
            layout.progressBar.setVisibility(View.GONE);
            layout.addView(layout.progressBar, progressParams);
            layout.backgroundImageView = new TransitionImageView(layout.getContext());
            RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Inserted at index 0 so the background sits beneath the slots and the frame.
            layout.addView(layout.backgroundImageView, 0, backgroundParams);
            layout.backgroundImageView.setOnImageClickListener(new PhotoLayoutListener(layout));
            Bitmap layoutBackground = layout.backgroundImage;
            // A previous background that is still live is bound directly; otherwise the first
            // item's image path, if any, is loaded in the background by LoadPhotoTask on the
            // thread pool.
            if (layoutBackground != null && !layoutBackground.isRecycled()) {
                layout.backgroundImageView.bindImage(layout.backgroundImage, layout.viewWidth, layout.viewHeight, layout.outputScale);
            } else if (layout.photoItems.size() > 0 && layout.photoItems.get(0).imagePath != null && layout.photoItems.get(0).imagePath.length() > 0) {
                String imagePath = layout.photoItems.get(0).imagePath;
                new LoadPhotoTask(layout, imagePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Any filter already held by the layout is applied again once its views exist.
            FilterEntity layoutFilter = layout.currentFilter;
            if (layoutFilter != null) {
                layout.setFilter(layoutFilter);
            }
        }

        // The same centred params are used for the photo layout and the composer, so stickers line
        // up with the photo.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size[0], size[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Clearing the container drops the previous layout; the composer is then added last so it
        // sits on top.
        this.container.removeAllViews();
        this.container.addView(this.photoLayout, layoutParams);
        this.container.removeView(this.imageComposer);
        this.container.addView(this.imageComposer, layoutParams);
        // A kept filter is reapplied to the new layout; a selected entry with no colour matrix,
        // such as the first list entry, is reset to no filter.
        if (this.selectedFilter != null) {
            if (this.selectedFilter.getColormatrix() != null) {
                this.photoLayout.setFilter(this.selectedFilter);
                return;
            }
            this.selectedFilter = null;
            this.photoLayout.setFilter(null);
        }
    }

    @Override
    public final Bitmap renderResultBitmap() {
        PhotoLayout layout = this.photoLayout;
        float outputScale = layout.outputScale;
        Bitmap bitmap = Bitmap.createBitmap((int) (layout.viewWidth * outputScale), (int) (outputScale * layout.viewHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The background uses its own scale matrix so it matches the output size, and is skipped
        // if missing or recycled.
        if (layout.backgroundImageView.getImage() != null && !layout.backgroundImageView.getImage().isRecycled()) {
            canvas.drawBitmap(layout.backgroundImageView.getImage(), layout.backgroundImageView.getScaleMatrix(), paint);
        }
        // The outer layer holds the slots and the frame
        // together, so they are composited over the background only when the final restore runs.
        canvas.saveLayer(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
        for (ItemImageView itemView : layout.itemImageViews) {
            // A slot without a mask has a null entry here and draws nothing.
            if (itemView != null && itemView.getImage() != null && !itemView.getImage().isRecycled()) {
                // View bounds are multiplied by outputScale so each slot lands at the same
                // relative place in the larger bitmap.
                int left = (int) (itemView.getLeft() * layout.outputScale);
                int top = (int) (itemView.getTop() * layout.outputScale);
                int width = (int) (itemView.getWidth() * layout.outputScale);
                int height = (int) (itemView.getHeight() * layout.outputScale);
                float leftF = left;
                float topF = top;
                // Each slot gets its own layer so the mask step below affects only this slot's
                // pixels and not the background.
                canvas.saveLayer(leftF, topF, left + width, top + height, paint, Canvas.ALL_SAVE_FLAG);
                canvas.save();
                canvas.translate(leftF, topF);
                // Clipping keeps a photo that was zoomed or panned past the slot from spilling
                // outside it.
                canvas.clipRect(0, 0, width, height);
                canvas.drawBitmap(itemView.getImage(), itemView.getScaleMatrix(), paint);
                canvas.restore();
                canvas.save();
                canvas.translate(leftF, topF);
                // Keep only the part of the photo covered by the slot mask
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(itemView.getMaskImage(), itemView.getScaleMaskMatrix(), paint);
                // The transfer mode is cleared at once because the same paint draws the next slots
                // and the frame.
                paint.setXfermode(null);
                canvas.restore();
                // The first restore drops the translation and the second composites the masked
                // slot layer into the outer layer.
                canvas.restore();
            }
        }
        Bitmap templateImage = layout.templateImage;
        if (templateImage != null) {
            float templateScale = layout.outputScale;
            // The frame is stretched to the full output size, over every slot.
            canvas.drawBitmap(templateImage, MatrixUtils.createImageMatrix(layout.viewWidth * templateScale, templateScale * layout.viewHeight, templateImage.getWidth(), layout.templateImage.getHeight()), paint);
        }
        // Restores the outer layer, compositing slots and frame over the background.
        canvas.restore();
        // A second bitmap is needed because the colour filter is applied while copying the
        // composite through a paint.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);
        Paint resultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (this.selectedFilter != null) {
            resultPaint.setColorFilter(new ColorMatrixColorFilter(this.selectedFilter.getColormatrix()));
        }
        resultCanvas.drawBitmap(bitmap, 0.0F, 0.0F, resultPaint);
        bitmap.recycle();
        Bitmap stickerBitmap = this.imageComposer.createBitmap(this.scale);
        // Stickers are drawn with the same paint, so a selected filter also tints them.
        resultCanvas.drawBitmap(stickerBitmap, 0.0F, 0.0F, resultPaint);
        stickerBitmap.recycle();
        System.gc();
        return result;
    }

    @Override
    public final void onBackPressed() {
        showDiscardDialog();
    }

    /**
     * Shows a confirm dialog with fixed title and message strings and localized button labels.
     */
    public final void showDiscardDialog() {
        DialogHelper.showConfirmDialog(this, "\u63d0\u793a", "\u662f\u5426\u786e\u5b9a\u653e\u5f03\u7f16\u8f91\uff1f", getResources().getString(R.string.dialog_confirm), getResources().getString(R.string.dialog_cancel), new DialogHelper.ConfirmCallback() {
            @Override
            public final void onConfirm() {
                // The shared static dialog is dismissed and cleared before finishing so it does
                // not outlive the activity.
                if (DialogHelper.currentDialog != null && DialogHelper.currentDialog.isShowing()) {
                    DialogHelper.currentDialog.dismiss();
                    DialogHelper.currentDialog = null;
                }
                PIPActivity.this.finish();
            }

            @Override
            public final void onCancel() {
                // Cancel only closes the dialog and keeps the editor open.
                if (DialogHelper.currentDialog != null && DialogHelper.currentDialog.isShowing()) {
                    DialogHelper.currentDialog.dismiss();
                    DialogHelper.currentDialog = null;
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // templateItem is expected to be set by the base class's onCreate, which is why it is read
        // after super.
        for (PhotoItem photoItem : this.templateItem.getPhotoItemList()) {
            if (photoItem.imagePath != null && photoItem.imagePath.length() > 0) {
                this.imagePaths.add(photoItem.imagePath);
            }
        }
        ((ImageView) findViewById(R.id.pip_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PIPActivity.this.showDiscardDialog();
            }
        });
        ((ImageView) findViewById(R.id.pip_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The event map gets a filter key only when a filter is chosen and a sticker key
                // (the count, as text) only when stickers exist, so an empty map is sent for a
                // plain save.
                HashMap<String, String> map = new HashMap<>();
                if (PIPActivity.this.selectedFilter != null) {
                    map.put("filter", PIPActivity.this.selectedFilter.getNamePY());
                }
                if (PIPActivity.this.imageComposer.getImageEntities().size() > 0) {
                    map.put("sticker", "" + PIPActivity.this.imageComposer.getImageEntities().size());
                }
                UMPostUtils.INSTANCE.onEventMap(PIPActivity.this.getApplicationContext(), "pip_save_click", map);
                // Rendering and saving run on the thread pool rather than the UI thread.
                new SaveCompositeTask(PIPActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        this.templatePanel = findViewById(R.id.pip_template_panel);
        ((LinearLayout) findViewById(R.id.pip_template_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tab follows the same order: reset all tab colours, highlight its own icon
                // and title in the accent colour, hide every panel and show its own.
                PIPActivity.this.resetTabColors();
                ((ImageView) PIPActivity.this.findViewById(R.id.pip_template_icon)).setColorFilter(ContextCompat.getColor(PIPActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                ((TextView) PIPActivity.this.findViewById(R.id.pip_template_title)).setTextColor(PIPActivity.this.getResources().getColor(R.color.colorAccent));
                PIPActivity.this.hideAllPanels();
                PIPActivity.this.templatePanel.setVisibility(View.VISIBLE);
            }
        });
        this.stickerRecycler = findViewById(R.id.pip_sticker_list);
        // Both lists scroll horizontally.
        this.stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            this.stickerNames = getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null name array from a failed listing is passed to the adapter as is.
        this.stickerRecycler.setAdapter(new PipStickerAdapter(this, this.stickerNames));
        ((LinearLayout) findViewById(R.id.pip_sticker_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PIPActivity.this.resetTabColors();
                ((ImageView) PIPActivity.this.findViewById(R.id.pip_sticker_icon)).setColorFilter(ContextCompat.getColor(PIPActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                ((TextView) PIPActivity.this.findViewById(R.id.pip_sticker_title)).setTextColor(PIPActivity.this.getResources().getColor(R.color.colorAccent));
                PIPActivity.this.hideAllPanels();
                PIPActivity.this.stickerRecycler.setVisibility(View.VISIBLE);
            }
        });
        this.filterRecycler = findViewById(R.id.pip_filter_list);
        this.filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The first entry has a null colour matrix, which applyTemplate treats as no filter.
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_none, null, "\u65e0", "wu"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.LIME, "\u9752\u67e0", "qing ning"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.ROMANTIC, "\u6d6a\u6f2b", "lang man"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.GOTHIC, "\u54e5\u7279", "ge te"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.NIGHT, "\u591c\u8272", "ye se"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.ELEGANT, "\u6de1\u96c5", "dan ya"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.BLUES, "\u84dd\u8c03", "lan diao"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.HALO, "\u5149\u6655", "guang yun"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.DREAM, "\u68a6\u5e7b", "meng huan"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.SHARP, "\u9510\u8272", "rui se"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.WINE_RED, "\u9152\u7ea2", "jiu hong"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.LAKE, "\u6e56\u5149", "hu guang"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.SEPIA, "\u8910\u7247", "he pian"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.YELLOWED, "\u6cdb\u9ec4", "fan huang"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.TRADITIONAL, "\u4f20\u7edf", "chuan tong"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.BLACK_WHITE, "\u9ed1\u767d", "hei bai"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.NOSTALGIA, "\u6000\u65e7", "huai jiu"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.FILM, "\u80f6\u7247", "jiao pian"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.FILM2, "\u80f6\u72472", "jiao pian2"));
        this.filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.RETRO, "\u590d\u53e4", "fu gu"));
        // The adapter gets the same list object, so its order matches the entries added above.
        this.filterRecycler.setAdapter(new FilterAdapter(this, this.filterEntities));
        ((LinearLayout) findViewById(R.id.pip_filter_tab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PIPActivity.this.resetTabColors();
                ((ImageView) PIPActivity.this.findViewById(R.id.pip_filter_icon)).setColorFilter(ContextCompat.getColor(PIPActivity.this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                ((TextView) PIPActivity.this.findViewById(R.id.pip_filter_title)).setTextColor(PIPActivity.this.getResources().getColor(R.color.colorAccent));
                PIPActivity.this.hideAllPanels();
                PIPActivity.this.filterRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the panels' space in the layout, so switching tabs does not
     * resize the editor.
     */
    public final void hideAllPanels() {
        this.templatePanel.setVisibility(View.INVISIBLE);
        this.stickerRecycler.setVisibility(View.INVISIBLE);
        this.filterRecycler.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns every tab to its unselected look before one tab is highlighted.
     */
    public final void resetTabColors() {
        // The highlight is a colour filter, which hides the tint: clear it first.
        ((ImageView) findViewById(R.id.pip_sticker_icon)).clearColorFilter();
        ((ImageView) findViewById(R.id.pip_template_icon)).clearColorFilter();
        ((ImageView) findViewById(R.id.pip_sticker_icon)).setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.pip_sticker_title)).setTextColor(Color.BLACK);
        ((ImageView) findViewById(R.id.pip_template_icon)).setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.pip_template_title)).setTextColor(Color.BLACK);
        ((ImageView) findViewById(R.id.pip_filter_icon)).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        ((TextView) findViewById(R.id.pip_filter_title)).setTextColor(Color.BLACK);
    }

    @Override
    public final void onDestroy() {
        // Images are recycled only if a layout was ever built; the true flag differs from the
        // false used when a template is replaced.
        super.onDestroy();
        if (this.photoLayout != null) {
            this.photoLayout.recycleImages(true);
        }
    }
}
