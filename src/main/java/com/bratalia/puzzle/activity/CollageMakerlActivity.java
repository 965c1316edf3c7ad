/*
 * Runs a collage editor screen. applyTemplate builds a fresh FramePhotoLayout for the current
 * template and aspect ratio, sizes one FrameImageView cell per PhotoItem from its fractional
 * bounds, and then reapplies the screen-wide state held in fields: spacing, corners, background
 * colour, gradient or resource, filter, watermark and any saved per-cell matrices. onCreate reads
 * that state back after a restart, wires the bottom tabs, seek bars and option lists, and triggers
 * the first layout through the ratio RadioGroup. onSaveInstanceState writes per-cell keys that the
 * next applyTemplate reads through savedState. renderResultBitmap flattens the background, photos,
 * stickers and watermark into one bitmap when the save button starts a SaveCompositeTask.
 */
package com.bratalia.puzzle.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.R;
import com.bratalia.puzzle.adapter.BgImgAdapter;
import com.bratalia.puzzle.adapter.ColorAdapter;
import com.bratalia.puzzle.adapter.FilterAdapter;
import com.bratalia.puzzle.adapter.GradualColorAdapter;
import com.bratalia.puzzle.adapter.StickerAdapter;
import com.bratalia.puzzle.adapter.WaterMarkAdapter;
import com.bratalia.puzzle.base.BaseTemplateDetailActivity;
import com.bratalia.puzzle.bean.puzzle.BgEntity;
import com.bratalia.puzzle.bean.puzzle.FilterEntity;
import com.bratalia.puzzle.bean.puzzle.GradualColorEntity;
import com.bratalia.puzzle.bean.puzzle.TemplateItem;
import com.bratalia.puzzle.view.img.FrameImageView;
import com.bratalia.puzzle.view.img.FramePhotoLayout;
import com.bratalia.puzzle.view.img.MultiTouchHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import task.SaveCompositeTask;

import model.PhotoItem;

import app.helpers.DialogHelper;
import app.helpers.FilterConstants;
import helpers.ImageCache;
import app.helpers.MatrixUtils;

public class CollageMakerlActivity extends BaseTemplateDetailActivity implements FramePhotoLayout.OnQuickActionClickListener {
    /**
     * Takes the static defaultSpace at construction, which is still 0 unless an earlier instance's
     * onCreate has set it; onCreate assigns space again once defaultSpace is computed.
     */
    public float space = CollageMakerlActivity.defaultSpace;
    public float corner = 0.0f;
    /**
     * Bundle kept from onCreate until an applyTemplate call that has built cells restores them
     * from it; it is then set to null, so the restore happens once.
     */
    public Bundle savedState;
    /**
     * These three statics are pixel values set in onCreate from the display density: 30dp, 3dp and
     * 60dp. They are shared by every instance and are read by the seek bar mappings.
     */
    public static float maxSpace;
    public static float defaultSpace;
    public static float maxCorner;
    /**
     * Progress p maps to space = maxSpace * p / 300, and applyTemplate writes back the inverse. At
     * density 2, maxSpace is 60, so p = 30 gives a space of 6, which is the 3dp default.
     */
    public SeekBar edgeSeekBar;
    /**
     * Progress p maps to corner = maxCorner * p / 200. At density 2, maxCorner is 120, so p = 100
     * gives a corner of 60.
     */
    public SeekBar roundSeekBar;
    /**
     * Read only by the save click, which adds it to the analytics map under "background".
     */
    public int backgroundCount = 0;
    public FrameLayout frameContainer;
    public RecyclerView bgImgList;
    public RecyclerView colorList;
    public RecyclerView gradualList;
    public LinearLayout effectPanel;
    public RecyclerView stickerList;
    public String[] stickerNames;
    public LinearLayout backgroundPanel;
    public FramePhotoLayout photoLayout;
    // White, the colour of the background entry shown selected at first.
    public int backgroundColor = Color.WHITE;
    /**
     * A non-zero value is a resource background that applyTemplate reapplies on every rebuild; 0
     * means no resource background.
     */
    public int backgroundResId = 0;
    /**
     * Only stored, saved and restored here; no redraw in this class follows from it.
     */
    public Uri backgroundUri = null;
    /**
     * Null means no filter. applyTemplate resets an entity that has no colour matrix to null, so
     * the "none" entry ends up here as null.
     */
    public FilterEntity filter;
    /**
     * Kept exclusive with backgroundColor: applyBackgroundColor clears this field, and
     * applyGradientBackground sets backgroundColor to 0.
     */
    public GradualColorEntity gradualColor;
    /**
     * These lists are filled once in onCreate and handed to the adapters that show them.
     */
    public ArrayList bgEntities = new ArrayList();
    public ArrayList filterEntities = new ArrayList();
    public ArrayList gradualEntities = new ArrayList();
    public ArrayList waterMarkIds = new ArrayList();
    public LinearLayout watermarkTab;
    public RecyclerView watermarkList;
    /**
     * Used as an index into waterMarkIds. Only values above 0 are looked up; any other value
     * passes 0 to setWaterMark.
     */
    public int waterMarkId = 0;
    /**
     * Recorded from the container at each render, for logging. The rendered bitmap takes its size
     * from photoLayout.createImage instead.
     */
    public int bitmapWidth = 0;
    public int bitmapHeight = 0;
    public LinearLayout frameTab;
    public RecyclerView filterList;
    public LinearLayout ratioPanel;
    public RadioGroup ratioGroup;


    /**
     * Only records the Uri. No layout is rebuilt or redrawn here.
     */
    @Override
    public void setBackgroundUri(Uri uri) {

        //记录背景图片 Uri
        backgroundUri = uri;
    }

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_collage_maker;
    }


    /**
     * Rebuilds the whole collage from item. Each call lays out a new layout, replaces the
     * container's children, and resyncs the seek bars to space and corner. The ratio listener
     * calls it for every ratio change.
     */
    @Override
    public void applyTemplate(TemplateItem item) {

        photoLayout = new FramePhotoLayout(this, item.getPhotoItemList());
        //快速操作栏
        photoLayout.setQuickActionClickListener(this);
        // These sizes are 0 before the container has been laid out, and the cell-building block
        // below is then skipped.
        int w = container.getWidth();
        int h = container.getHeight();

        // ratioType 0 is a square of the shorter side, 1 gives h = 3/4 w, 2 gives h = 4/3 w, and 3
        // gives h = 9/16 w. For example, with w = 1080 the heights are 810, 1440 and 607.
        if (ratioType == 0) {
            w = Math.min(w, h);
            h = w;
        } else if (ratioType == 1) {
            //4:3
            h = w * 3 / 4;
        } else if (ratioType == 2) {
            //3:4
            h = w * 4 / 3;
        } else if (ratioType == 3) {
            h = w * 9 / 16;
        }

        //计算最大显示尺寸
        float maxSize = Math.min(w, h);
        //计算生成 Bitmap 的缩放比例。
        float tempScale = 1.0f;
        // When the shorter side is below 640 px, outputs are scaled up so that side reaches 640.
        // For example, maxSize 480 gives tempScale 640 / 480 ≈ 1.333. At 640 or more, or at 0, the
        // scale stays 1.
        if ((maxSize / 640.0f) < 1 && (maxSize / 640.0f) > 0) {
            tempScale = 1 / (maxSize / 640.0f);
        }
        // Stored even when the container has no size yet, and reused by renderResultBitmap for the
        // sticker layer.
        this.scale = tempScale;

        // Cells are built only for a positive size. Otherwise photoLayout is added with no cells
        // and its imageViews list stays empty.
        if (w >= 1 && h >= 1) {
            photoLayout.viewWidth = w;
            photoLayout.viewHeight = h;
            photoLayout.outputScale = tempScale;
            photoLayout.imageViews.clear();
            // 图片较少时，根据设备总内存决定解码尺寸
            if (photoLayout.photoItems.size() <= 4) {
                ActivityManager activityManager = (ActivityManager) photoLayout.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                long totalMem = memoryInfo.totalMem;
                // Dividing by 1048576.0 turns bytes into MiB before the comparison with 1024.
                if (totalMem > 0L && totalMem / 1048576.0 <= 1024.0) {
                    ImageCache.maxSize = 256;
                } else {
                    ImageCache.maxSize = 512;
                }
            } else {
                ImageCache.maxSize = 256;
            }
            // The background view is added before any cell, so it draws beneath all cells in the
            // RelativeLayout.
            if (photoLayout.backgroundImageView == null) {
                photoLayout.backgroundImageView = new ImageView(photoLayout.getContext());
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                photoLayout.addView(photoLayout.backgroundImageView, bgParams);
            }
            photoLayout.setBgForRid(photoLayout.bgResId);
            for (PhotoItem photoItem : photoLayout.photoItems) {
                float outputScale = photoLayout.outputScale;
                FrameImageView imageView = new FrameImageView(photoLayout.getContext(), photoItem);
                int layoutWidth = photoLayout.viewWidth;
                RectF bound = photoItem.bound;
                // Bounds are fractions of the layout. Left and top are truncated, and width and
                // height are rounded. A cell whose right or bottom edge is exactly 1.0 takes the
                // remainder instead, so it ends flush with the edge. For example, with layoutWidth
                // 1080, left 0.333 and right 1.0, the cell starts at 359 and is 721 wide.
                int left = (int) (bound.left * layoutWidth);
                int top = (int) (photoLayout.viewHeight * bound.top);
                int itemWidth;
                if (bound.right == 1.0f) {
                    itemWidth = layoutWidth - left;
                } else {
                    itemWidth = (int) (bound.width() * layoutWidth + 0.5f);
                }
                int itemHeight;
                if (bound.bottom == 1.0f) {
                    itemHeight = photoLayout.viewHeight - top;
                } else {
                    itemHeight = (int) (bound.height() * photoLayout.viewHeight + 0.5f);
                }
                imageView.viewWidth = itemWidth;
                imageView.viewHeight = itemHeight;
                imageView.outputScale = outputScale;
                imageView.space = this.space;
                imageView.corner = this.corner;
                // Each new cell starts unzoomed; the seek bar listeners also always pass zoom 0.
                imageView.zoom = 0.0f;
                Bitmap image = imageView.image;
                // The matrices are set only when the cell already holds a bitmap. imageMatrix fits
                // the image to the on-screen cell, and scaleMatrix fits it to the cell enlarged by
                // outputScale for the output image.
                if (image != null) {
                    imageView.imageMatrix.set(MatrixUtils.createImageMatrix(itemWidth, itemHeight,
                            image.getWidth(), imageView.image.getHeight()));
                    imageView.scaleMatrix.set(MatrixUtils.createImageMatrix(itemWidth * outputScale, itemHeight * outputScale,
                            imageView.image.getWidth(), imageView.image.getHeight()));
                }
                // The handler gets both matrices so gestures can move the screen and output
                // placements together, and it is given the same output scale.
                imageView.touchHandler = new MultiTouchHandler();
                imageView.touchHandler.setMatrices(imageView.imageMatrix, imageView.scaleMatrix);
                imageView.touchHandler.scale = outputScale;
                imageView.touchHandler.touchEnabled = true;
                imageView.updateFrame(imageView.space, imageView.corner, imageView.zoom);
                imageView.setOnImageClickListener(photoLayout);
                // The drag listener is attached only when there are at least two cells.
                if (photoLayout.photoItems.size() > 1) {
                    imageView.setOnDragListener(photoLayout.dragListener);
                }
                RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                itemParams.leftMargin = left;
                itemParams.topMargin = top;
                // Keeps the cell's original position and size, separate from the params used for
                // addView.
                imageView.setOriginalLayoutParams(itemParams);
                photoLayout.addView(imageView, itemParams);
                photoLayout.imageViews.add(imageView);
            }
            // photoLayout is newly built here, so this branch runs only if its constructor set a
            // filter.
            if (photoLayout.filter != null) {
                photoLayout.setFilter(photoLayout.filter);
            }
        }

        // Backgrounds are reapplied in order: resource, then colour, then gradient. A non-zero
        // colour makes applyBackgroundColor clear gradualColor, so the gradient branch runs only
        // when backgroundColor is 0, as applyGradientBackground leaves it.
        if (backgroundResId != 0) {
            photoLayout.setBgForRid(backgroundResId);
        }
        if (backgroundColor != 0) {
            applyBackgroundColor(backgroundColor);
        }
        if (gradualColor != null) {
            //渐变背景
            applyGradientBackground(gradualColor);
        }
        // For example, waterMarkId 2 passes the third id; 0 passes 0.
        photoLayout.setWaterMark(waterMarkId > 0 ? (Integer) waterMarkIds.get(waterMarkId) : 0);

        // An entity without a colour matrix is dropped, so the field and the layout both end up
        // with no filter.
        if (filter != null) {
            if (filter.getColormatrix() != null) {
                this.photoLayout.setFilter(filter);
            } else {
                filter = null;
                this.photoLayout.setFilter(null);
            }
        }

        // Restore View states. Before the container is laid out there are no cells yet, and the
        // bundle is kept for the rebuild that has them.
        if (savedState != null && !photoLayout.imageViews.isEmpty()) {
            ArrayList<FrameImageView> imageViews = photoLayout.imageViews;
            if (imageViews != null) {
                for (FrameImageView imageView : imageViews) {
                    int index = imageView.photoItem.index;
                    // The saved matrices fit the cell size they were saved with. A cell of another
                    // size, as after a rotation, keeps its fresh fit.
                    if (savedState.getFloat("mViewWidth_" + index, -1) != imageView.viewWidth
                            || savedState.getFloat("mViewHeight_" + index, -1) != imageView.viewHeight) {
                        continue;
                    }
                    float[] state = savedState.getFloatArray("mImageMatrix_" + index);
                    if (state != null) {
                        imageView.imageMatrix.setValues(state);
                    }
                    state = savedState.getFloatArray("mScaleMatrix_" + index);
                    if (state != null) {
                        imageView.scaleMatrix.setValues(state);
                    }
                    // These equal the current cell size, because the check above skipped any cell
                    // whose saved size differs.
                    imageView.viewWidth = savedState.getFloat("mViewWidth_" + index, 1f);
                    imageView.viewHeight = savedState.getFloat("mViewHeight_" + index, 1f);
                    imageView.outputScale = savedState.getFloat("mOutputScale_" + index, 1f);
                    imageView.corner = savedState.getFloat("mCorner_" + index, 0);
                    imageView.space = savedState.getFloat("mSpace_" + index, 0);
                    imageView.zoom = savedState.getFloat("mZoom_" + index, 0);
                    // A missing key reads as white, the same default as the screen-wide
                    // backgroundColor.
                    imageView.backgroundColor = savedState.getInt("mBackgroundColor_" + index, Color.WHITE);
                    // The handler is rebound to the restored matrices and scale, and the frame is
                    // redrawn with the restored space, corner and zoom.
                    imageView.touchHandler.setMatrices(imageView.imageMatrix, imageView.scaleMatrix);
                    imageView.touchHandler.scale = imageView.outputScale;
                    imageView.updateFrame(imageView.space, imageView.corner, imageView.zoom);
                }
            }
            // Cleared only after cells were restored. A call with no cells leaves the bundle for a
            // later rebuild.
            savedState = null;
        }

        // One centred w by h box is shared by the photo layout and the sticker layer.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        container.removeAllViews();
        container.addView(photoLayout, params);
        // imageComposer is detached and then added after photoLayout, so the sticker layer sits
        // above the photos.
        container.removeView(imageComposer);
        container.addView(imageComposer, params);
        // If the progress value changes, the seek bar listener runs, recomputes space or corner
        // from the integer progress and redraws each cell with zoom 0.
        edgeSeekBar.setProgress((int) (space * 300 / maxSpace));
        roundSeekBar.setProgress((int) (corner * 200 / maxCorner));
    }


    /**
     * Draws the final image in layers on a bitmap the size of photoLayout.createImage(): a fill
     * colour or a diagonal gradient, then the stretched background bitmap, the photos, stickers at
     * the output scale, and the watermark at the bottom right. It recycles each intermediate
     * bitmap it draws and returns a new ARGB_8888 bitmap. An OutOfMemoryError reaches the caller.
     */
    @Override
    public Bitmap renderResultBitmap() throws OutOfMemoryError {
        try {
            bitmapWidth = container.getWidth();
            bitmapHeight = container.getHeight();
            Log.e("width * height", bitmapWidth + " * " + bitmapHeight);
            Bitmap previewBitmap = photoLayout.createImage();
            // The result matches the preview's size, which comes from photoLayout and may differ
            // from the container size logged above.
            Bitmap resultBitmap = Bitmap.createBitmap(previewBitmap.getWidth(), previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A colour of 0 skips the fill. That is the state applyGradientBackground leaves.
            if (backgroundColor != 0) {
                canvas.drawColor(backgroundColor);
            }
            if (gradualColor != null) {
                int[] colors = new int[]{gradualColor.getColorStart(), gradualColor.getColorEnd()};
                // The gradient runs from the top-left to the bottom-right corner of the result,
                // matching the TL_BR drawable shown on screen.
                LinearGradient gradient = new LinearGradient(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(),
                        colors,   // 渐变的颜色数组
                        null,         // 渐变位置，可以是 null 表示均匀分布
                        Shader.TileMode.MIRROR); // 渐变的方式，MIRROR 表示镜像渐变
                paint.setShader(gradient);
                canvas.drawRect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), paint);
            }
            Bitmap bg = photoLayout.getBgBitmap();
            // The background bitmap is stretched over the whole result and recycled right after it
            // is drawn.
            if (bg != null) {
                canvas.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg.getHeight()),
                        new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), paint);
                bg.recycle();
            }
            canvas.drawBitmap(previewBitmap, 0, 0, paint);
            if (imageComposer.getImageEntities().size() > 0) {
                // The sticker layer is rendered at the scale computed in applyTemplate so it lines
                // up with the photo output.
                Bitmap bitmap = imageComposer.createBitmap(scale);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                bitmap.recycle();
            }
            Bitmap wm = photoLayout.getWaterMarkBitmap();
            if (wm != null) {
                // 水印距右边 21dp、距底边 15dp
                Context context = getApplicationContext();
                // The watermark is inset from the right and bottom by density-based pixels,
                // without outputScale. For example, a 1080x1080 preview at density 3 with a 200x80
                // mark gives an inset of 63 by 45 and draws at (817, 955).
                int left = previewBitmap.getWidth()
                        - (int) (21.0f * context.getResources().getDisplayMetrics().density + 0.5f)
                        - wm.getWidth();
                int top = previewBitmap.getHeight()
                        - (int) (15.0f * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f)
                        - wm.getHeight();
                canvas.drawBitmap(wm, left, top, paint);
                wm.recycle();
            }
            previewBitmap.recycle();
            System.gc();
            return resultBitmap;
        } catch (OutOfMemoryError e) {
            throw e;
        }
    }

    /**
     * No action is taken when photo selection is cancelled.
     */
    @Override
    public void onPhotoSelectionCancelled() {

    }

    /**
     * No action is taken when photo selection is reset.
     */
    @Override
    public void onPhotoSelectionReset() {

    }

    /**
     * Both buttons dismiss the dialog stored in DialogHelper.currentDialog and clear that static.
     * Only confirm then finishes the activity.
     */
    public void showExitDialog() {
        // 初始化弹窗
        DialogHelper.showConfirmDialog(
                CollageMakerlActivity.this,
                "提示",
                "是否确定放弃编辑？",
                getResources().getString(R.string.dialog_confirm),
                getResources().getString(R.string.dialog_cancel),
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        Dialog dialog = DialogHelper.currentDialog;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            DialogHelper.currentDialog = null;
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        Dialog dialog = DialogHelper.currentDialog;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            DialogHelper.currentDialog = null;
                        }
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 with RESULT_OK is handled here and is not passed on to the base class.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            data.getStringArrayListExtra("result");
        } else {
            // 传递其他结果给父类
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back asks for confirmation instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Computes the density-based limits and reads back any saved top-level settings. It then binds
     * every tab, seek bar and list, fills the filter, gradient, background and watermark options,
     * and checks the ratio button that matches ratioType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, at density 3 these give maxSpace 90, maxCorner 180 and defaultSpace 9.
        maxSpace = 30f * getResources().getDisplayMetrics().density;
        maxCorner = 60f * getResources().getDisplayMetrics().density;
        defaultSpace = 3.0f * getResources().getDisplayMetrics().density;
        this.space = defaultSpace;
        // Corner starts at the same 3dp default as space.
        this.corner = defaultSpace;

        // Top-level settings come back here. Missing keys read as 0 or null. The bundle is kept in
        // savedState so the next applyTemplate can restore each cell.
        if (savedInstanceState != null) {
            // Any missing key reads as 0 or null here, so an empty bundle gives no spacing, no
            // corners and no background colour.
            this.space = savedInstanceState.getFloat("mSpace");
            this.corner = savedInstanceState.getFloat("mCorner");
            backgroundColor = savedInstanceState.getInt("mBackgroundColor");
            backgroundResId = savedInstanceState.getInt("mBackgroundRid");
            backgroundUri = savedInstanceState.getParcelable("mBackgroundUri");
            savedState = savedInstanceState;
        }

        edgeSeekBar = findViewById(R.id.edgeSeekBar);
        //边缘调整
        edgeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Space is taken from the bar, not the progress argument. For example, maxSpace 60
                // and progress 150 give 30. When photoLayout is null, only the field changes.
                space = maxSpace * seekBar.getProgress() / 300;
                if (photoLayout != null) {
                    for (FrameImageView imageView : photoLayout.imageViews) {
                        imageView.updateFrame(space, corner, 0f);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The analytics event is posted once, when the finger lifts, not on every step.
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "pintu_adjust_edge_move");
            }
        });
        //圆角
        roundSeekBar = findViewById(R.id.roundSeekBar);
        roundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Corner is recomputed the same way. For example, maxCorner 120 and progress 50
                // give 30, and every cell is redrawn with zoom 0.
                corner = maxCorner * seekBar.getProgress() / 200;
                if (photoLayout != null) {
                    for (FrameImageView imageView : photoLayout.imageViews) {
                        imageView.updateFrame(space, corner, 0f);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "pintu_adjust_round_move");
            }
        });

        //关闭
        ImageView closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        //完成
        ((ImageView) findViewById(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建一个 HashMap 来存储所有的信息
                HashMap<String, String> infoMap = new HashMap<>();
                // The map only gets keys for choices in effect. A filter adds its pinyin name and
                // stickers add their count.
                if (filter != null) {
                    infoMap.put("filter", filter.getNamePY());
                }
                if (imageComposer.getImageEntities().size() > 0) {
                    infoMap.put("sticker", imageComposer.getImageEntities().size() + "");
                }
                // The background count is sent when positive, or as "0" when a solid colour is
                // set. A gradient leaves backgroundColor at 0, so with a count of 0 it adds no
                // entry.
                if (backgroundCount > 0 || backgroundCount == 0 && backgroundColor != 0) {
                    infoMap.put("background", backgroundCount + "");
                }
                if (waterMarkId > 0) {
                    infoMap.put("waterMark", waterMarkId + "");
                }
                UMPostUtils.INSTANCE.onEventMap(getApplicationContext(), "edit_save_click", infoMap);
                // The save task runs on the shared thread pool, so it does not queue behind other
                // serial AsyncTasks.
                new SaveCompositeTask(CollageMakerlActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });


        frameContainer = findViewById(R.id.frameContainer);

        frameTab = findViewById(com.dotools.toutiaolibrary.R.id.layout);
        ImageView frameIcon = findViewById(R.id.frameIcon);

        // The frame tab is shown selected when the screen opens.
        frameIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
        ((TextView) findViewById(R.id.title_1)).setTextColor(getResources().getColor(R.color.colorAccent));
        frameTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tab follows the same order: reset all tab colours, highlight its own icon
                // and title, hide every panel, then show its own.
                resetTabIcons();
                frameIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
                TextView textView = findViewById(R.id.title_1);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));


                hideAllPanels();
                frameContainer.setVisibility(View.VISIBLE);
            }
        });
        LinearLayout stickerTab = findViewById(R.id.stickerTab);
        stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                ImageView stickerIcon = findViewById(R.id.stickerIcon);
                stickerIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
                TextView textView = findViewById(R.id.title_3);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                hideAllPanels();
                // stickerList is assigned further down in onCreate. The click can only happen
                // after onCreate has finished.
                stickerList.setVisibility(View.VISIBLE);
            }
        });
        effectPanel = findViewById(R.id.effectPanel);
        LinearLayout effectTab = findViewById(R.id.effectTab);
        effectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                ImageView effectIcon = findViewById(R.id.effectIcon);
                effectIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
                TextView textView = findViewById(R.id.title_2);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                hideAllPanels();
                effectPanel.setVisibility(View.VISIBLE);
            }
        });
        //贴纸列表
        stickerList = findViewById(R.id.stickerList);
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            // The file names under assets/stickers feed the sticker adapter. On IOException,
            // stickerNames stays null and the adapter receives null.
            stickerNames = getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerNames);
        stickerList.setAdapter(stickerAdapter);

        LinearLayout filterButton = findViewById(R.id.effectButton);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                ImageView filterIcon = findViewById(R.id.filterIcon);
                filterIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
                TextView textView = findViewById(R.id.title_4);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                hideAllPanels();
                filterList.setVisibility(View.VISIBLE);
            }
        });
        //滤镜列表
        filterList = findViewById(R.id.filterList);
        filterList.setHasFixedSize(true);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The first entry has a null colour matrix and stands for "no filter"; applyTemplate turns
        // such an entity into a null filter.
        filterEntities.add(new FilterEntity(R.mipmap.filter_none, null, "无", "wu"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.LIME, "青柠", "qing ning"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.ROMANTIC, "浪漫", "lang man"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.GOTHIC, "哥特", "ge te"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.NIGHT, "夜色", "ye se"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.ELEGANT, "淡雅", "dan ya"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.BLUES, "蓝调", "lan diao"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.HALO, "光晕", "guang yun"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.DREAM, "梦幻", "meng huan"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.SHARP, "锐色", "rui se"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.WINE_RED, "酒红", "jiu hong"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.LAKE, "湖光", "hu guang"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.SEPIA, "褐片", "he pian"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.YELLOWED, "泛黄", "fan huang"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.TRADITIONAL, "传统", "chuan tong"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.BLACK_WHITE, "黑白", "hei bai"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.NOSTALGIA, "怀旧", "huai jiu"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.FILM, "胶片", "jiao pian"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.FILM2, "胶片2", "jiao pian2"));
        filterEntities.add(new FilterEntity(R.mipmap.filter_sample, FilterConstants.RETRO, "复古", "fu gu"));
        FilterAdapter filterAdapter = new FilterAdapter(this, filterEntities);
        filterList.setAdapter(filterAdapter);


        backgroundPanel = findViewById(R.id.backgroundPanel);
        LinearLayout backgroundButton = findViewById(R.id.backgroundButton);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                ImageView backgroundIcon = findViewById(R.id.backgroundIcon);
                backgroundIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
                TextView textView = findViewById(R.id.title_5);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                hideAllPanels();
                backgroundPanel.setVisibility(View.VISIBLE);
            }
        });

        colorList = findViewById(R.id.colorList);
        gradualList = findViewById(R.id.gradualList);
        bgImgList = findViewById(R.id.bgImgList);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgImgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gradualList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //颜色数组
        String[] colorNames = getResources().getStringArray(R.array.bg_colors);
        ColorAdapter colorAdapter = new ColorAdapter(this, colorNames);
        colorList.setAdapter(colorAdapter);
        // Each entity is a start and end colour pair. applyGradientBackground and
        // renderResultBitmap both draw it top-left to bottom-right.
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FF9A9E"), Color.parseColor("#FAD0C4")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FAD0C4"), Color.parseColor("#FFD1FF")));

        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FF9A9E"), Color.parseColor("#FECFEF")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FFECD2"), Color.parseColor("#FCB69F")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#F6D365"), Color.parseColor("#FDA085")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FDCBF1"), Color.parseColor("#E6DEE9")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FBC2EB"), Color.parseColor("#D3A6EE")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#CAB3FF"), Color.parseColor("#FFA9E7")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#D1C7FF"), Color.parseColor("#BE8FFF")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#9795F0"), Color.parseColor("#EDC8FB")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FFAF6F"), Color.parseColor("#FFE3B5")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FBA211"), Color.parseColor("#FCC729")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FF7600"), Color.parseColor("#FCA829")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#FFC15C"), Color.parseColor("#E06400")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#C65F0C"), Color.parseColor("#FF9B4A")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#76AAFF"), Color.parseColor("#B2C4FF")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#209CFF"), Color.parseColor("#68E0CF")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#007ADF"), Color.parseColor("#7DFFE5")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#1BCFFF"), Color.parseColor("#1972FF")));
        gradualEntities.add(new GradualColorEntity(Color.parseColor("#0ACFFE"), Color.parseColor("#495AFF")));
        GradualColorAdapter gradualColorAdapter = new GradualColorAdapter(this, gradualEntities);
        gradualList.setAdapter(gradualColorAdapter);

        // Each entry pairs a thumbnail resource with a colour.
        bgEntities.add(new BgEntity(R.mipmap.bg_solid, Color.parseColor("#ffffff")));
        bgEntities.add(new BgEntity(R.mipmap.bg_gradual, Color.parseColor("#ffffff")));
        bgEntities.add(new BgEntity(R.mipmap.bg_img_3, Color.parseColor("#F6E2EB")));
        bgEntities.add(new BgEntity(R.mipmap.bg_img_6, Color.parseColor("#ffffff")));
        bgEntities.add(new BgEntity(R.mipmap.bg_img_5, Color.parseColor("#CDF3E6")));
        bgEntities.add(new BgEntity(R.mipmap.bg_img_2, Color.parseColor("#F9B8CE")));
        bgEntities.add(new BgEntity(R.mipmap.bg_img_1, Color.parseColor("#E4D5FF")));
        bgEntities.add(new BgEntity(R.mipmap.bg_img_4, Color.parseColor("#FFE918")));

        BgImgAdapter bgImgAdapter = new BgImgAdapter(this, bgEntities);
        bgImgList.setAdapter(bgImgAdapter);

        LinearLayout ratioButton = findViewById(R.id.ratioButton);
        ratioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                ImageView ratioIcon = findViewById(R.id.ratioIcon);
                ratioIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
                TextView textView = findViewById(R.id.title_6);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                hideAllPanels();
                // ratioPanel is also assigned later in onCreate, before any click can reach this
                // handler.
                ratioPanel.setVisibility(View.VISIBLE);
            }
        });

        ratioPanel = findViewById(R.id.ratioPanel);
        ratioGroup = findViewById(R.id.rg_cut);
        //比例选择
        ratioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                HashMap<String, String> infoMapTemp = new HashMap<>();
                if (checkedId == R.id.ratio_1_1) {
                    ratioType = 0;
                    applyTemplate(templateItem);
                    infoMapTemp.put("ratio", "1_1");
                } else if (checkedId == R.id.ratio_4_3) {
                    ratioType = 1;
                    applyTemplate(templateItem);
                    infoMapTemp.put("ratio", "4_3");

                } else if (checkedId == R.id.ratio_3_4) {
                    ratioType = 2;
                    applyTemplate(templateItem);
                    infoMapTemp.put("ratio", "3_4");

                } else {
                    ratioType = 3;
                    applyTemplate(templateItem);
                    infoMapTemp.put("ratio", "16_9");
                }
                UMPostUtils.INSTANCE.onEventMap(getApplicationContext(), "pintu_proportion_select", infoMapTemp);
            }
        });
        // check() calls the listener above only when the id differs from the one already checked.
        // In that case applyTemplate runs here during onCreate, possibly before the container has a
        // size, and a ratio event is posted.
        if (ratioType == 0) {
            ratioGroup.check(R.id.ratio_1_1);
        } else if (ratioType == 1) {
            ratioGroup.check(R.id.ratio_4_3);
        } else if (ratioType == 2) {
            ratioGroup.check(R.id.ratio_3_4);
        } else {
            ratioGroup.check(R.id.ratio_16_9);
        }

        watermarkTab = findViewById(R.id.watermarkTab);
        watermarkList = findViewById(R.id.watermarkList);
        watermarkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabIcons();
                ImageView watermarkIcon = findViewById(R.id.watermarkIcon);
                watermarkIcon.setImageTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.colorAccent));
                TextView textView = findViewById(R.id.title_7);
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                hideAllPanels();
                watermarkList.setVisibility(View.VISIBLE);
            }
        });

        watermarkList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter shows these ids in list order, and waterMarkId indexes into the same order.
        waterMarkIds.add(R.mipmap.watermark_1);
        waterMarkIds.add(R.mipmap.watermark_2);
        waterMarkIds.add(R.mipmap.watermark_3);
        WaterMarkAdapter waterMarkAdapter = new WaterMarkAdapter(this, waterMarkIds);
        watermarkList.setAdapter(waterMarkAdapter);
    }

    /**
     * After the base teardown, each cell's bitmap is recycled and its reference cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoLayout != null) {
            for (FrameImageView imageView : photoLayout.imageViews) {
                if (imageView.image != null) {
                    imageView.image.recycle();
                    imageView.image = null;
                    System.gc();
                }
            }
            System.gc();
        }
    }

    /**
     * Saves the screen-wide spacing, corner and background settings, and for each cell its two 3x3
     * matrices as nine floats each, its size, output scale, corner, space, zoom and background
     * colour. applyTemplate reads these per-cell keys through savedState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("mSpace", space);
        outState.putFloat("mCorner", corner);
        outState.putFloat("mZoom", 0);
        outState.putInt("mBackgroundRid", backgroundResId);
        outState.putInt("mBackgroundColor", backgroundColor);
        outState.putParcelable("mBackgroundUri", backgroundUri);

        // Save View states
        if (photoLayout != null) {
            ArrayList<FrameImageView> imageViews = photoLayout.imageViews;
            if (imageViews != null) {
                for (FrameImageView imageView : imageViews) {
                    // Keys carry photoItem.index so applyTemplate can match cells on restore. Two
                    // cells with the same index would overwrite each other's entries.
                    int index = imageView.photoItem.index;
                    float[] state = new float[9];
                    imageView.imageMatrix.getValues(state);
                    outState.putFloatArray("mImageMatrix_" + index, state);
                    state = new float[9];
                    imageView.scaleMatrix.getValues(state);
                    outState.putFloatArray("mScaleMatrix_" + index, state);
                    outState.putFloat("mViewWidth_" + index, imageView.viewWidth);
                    outState.putFloat("mViewHeight_" + index, imageView.viewHeight);
                    outState.putFloat("mOutputScale_" + index, imageView.outputScale);
                    outState.putFloat("mCorner_" + index, imageView.corner);
                    outState.putFloat("mSpace_" + index, imageView.space);
                    outState.putFloat("mZoom_" + index, imageView.zoom);
                    outState.putInt("mBackgroundColor_" + index, imageView.backgroundColor);
                }
            }
        }
    }

    /**
     * INVISIBLE keeps each panel's layout space, so the bottom area keeps its size when panels are
     * switched.
     */
    public void hideAllPanels() {
        frameContainer.setVisibility(View.INVISIBLE);
        filterList.setVisibility(View.INVISIBLE);
        effectPanel.setVisibility(View.INVISIBLE);
        stickerList.setVisibility(View.INVISIBLE);
        backgroundPanel.setVisibility(View.INVISIBLE);
        ratioPanel.setVisibility(View.INVISIBLE);
        watermarkList.setVisibility(View.INVISIBLE);
    }

    /**
     * 重置所有Tab的图标样式
     */
    public void resetTabIcons() {
        // 在这里逐一重置每个tab的图标和文字颜色
        ((ImageView) findViewById(R.id.frameIcon)).setImageTintList(
                ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.title_1)).setTextColor(Color.BLACK);

        ((ImageView) findViewById(R.id.effectIcon)).setImageTintList(
                ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.title_2)).setTextColor(Color.BLACK);

        ((ImageView) findViewById(R.id.stickerIcon)).setImageTintList(
                ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.title_3)).setTextColor(Color.BLACK);

        ((ImageView) findViewById(R.id.filterIcon)).setImageTintList(
                ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.title_4)).setTextColor(Color.BLACK);

        ((ImageView) findViewById(R.id.backgroundIcon)).setImageTintList(
                ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.title_5)).setTextColor(Color.BLACK);

        ((ImageView) findViewById(R.id.ratioIcon)).setImageTintList(
                ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.title_6)).setTextColor(Color.BLACK);

        ((ImageView) findViewById(R.id.watermarkIcon)).setImageTintList(
                ContextCompat.getColorStateList(getApplicationContext(), com.dotools.toutiaolibrary.R.color.black));
        ((TextView) findViewById(R.id.title_7)).setTextColor(Color.BLACK);
    }

    /**
     * 设置背景颜色
     */
    public void applyBackgroundColor(int color) {
        // Posts the select event on every call, including the reapply inside applyTemplate. Clearing
        // gradualColor keeps colour and gradient mutually exclusive for renderResultBitmap.
        UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "pintu_bg_select");
        backgroundColor = color;
        // photoLayout must already exist; applyTemplate creates it.
        photoLayout.setBackgroundColor(color);
        // Clearing the gradient means a later applyTemplate and renderResultBitmap use the solid
        // colour alone.
        gradualColor = null;
    }

    /**
     * 设置背景渐变
     */
    @SuppressLint("WrongConstant")
    public void applyGradientBackground(GradualColorEntity colorEntity) {
        // Kept so that applyTemplate can reapply the gradient and renderResultBitmap can redraw it
        // at the output size.
        gradualColor = colorEntity;
        // 创建渐变背景的 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorEntity.getColorStart(), colorEntity.getColorEnd()});  // 定义颜色数组
        // A rectangle with a zero corner radius fills the whole layout background.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);  // 形状可以是 rectangle, oval 等

        // 设置渐变类型
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);  // 线性渐变，也可以是 RADIAL_GRADIENT（放射性渐变）

        // 设置背景的角半径（可选）
        gradientDrawable.setCornerRadius(0f);  // 可设置圆角

        // 设置 View 的背景为渐变背景
        photoLayout.setBackground(gradientDrawable);
        // A colour of 0 makes applyTemplate skip the colour reapply, which would otherwise clear
        // gradualColor, and makes renderResultBitmap skip the solid fill.
        backgroundColor = 0;
    }
}
