/*
 * onCreate keeps the templates whose slot count matches the picked photos, picks and marks one,
 * writes the photo paths into its slots, and wires the strip with this activity as its select
 * listener. The subclass supplies the layout, draws the template in applyTemplate and builds the
 * output in renderResultBitmap. applyTemplate waits for the first layout pass in which the
 * container has a size, because scale is worked out from that size.
 */
package com.bratalia.puzzle.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.adapter.HorizontalPreviewTemplateAdapter;
import com.bratalia.puzzle.bean.puzzle.TemplateItem;
import com.bratalia.puzzle.view.img.StickerComposerView;

import java.util.ArrayList;

import model.PhotoItem;

/**
 * Common part of the collage and picture-in-picture editors: reads the picked photos and the
 * template choice from the intent, fills the template strip, holds the sticker layer, and applies
 * the chosen template once the container has its size.
 */
public abstract class BaseTemplateDetailActivity extends AppCompatActivity
        implements HorizontalPreviewTemplateAdapter.TemplateSelectListener {

    /**
     * Collage frames: a leading "c" lays the digits out as columns instead of rows, "i" insets the
     * single cell; each digit is the number of cells in that row (or column).
     */
    private static final String[] FRAMES = {"1", "i1", "11", "c11", "12", "c12", "22", "c13", "23", "c23",
            "33", "c222", "34", "c232", "44", "c233", "333", "c234", "343", "c2332"};
    /**
     * PIP templates 1..6: the top-left corner (x, y) of each slot in pixels of the template image.
     */
    private static final int[][] PIP_SLOTS = {{100, 100}, {150, 250}, {40, 100, 310, 100},
            {100, 40, 100, 420}, {40, 40, 40, 420, 310, 420}, {40, 40, 220, 40, 400, 40}};

    public RelativeLayout container;
    public StickerComposerView imageComposer;
    public HorizontalPreviewTemplateAdapter templateAdapter;
    public TemplateItem templateItem;
    /**
     * Photos remembered across template switches.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Chooses frame templates when true and PIP templates when false; it is true if the extra is
     * missing.
     */
    public boolean isPintu;
    public int ratioType = 0;
    /**
     * Output size over screen size: lifts the container's shorter side to at least 640 px.
     */
    public float scale = 1f;

    public abstract int getLayoutId();

    public abstract void applyTemplate(TemplateItem item);

    public abstract Bitmap renderResultBitmap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent intent = getIntent();
        // 0 or less keeps every template; any other value keeps only those with exactly that many
        // slots.
        int imageInTemplateCount = intent.getIntExtra("imageInTemplateCount", 0);
        isPintu = intent.getBooleanExtra("frameImage", true);
        int index = intent.getIntExtra("selectedTemplateIndex", 0);
        ArrayList<String> paths = intent.getStringArrayListExtra("imagePaths");
        ArrayList<TemplateItem> templateItems = new ArrayList<>();
        for (TemplateItem item : isPintu ? frameTemplates() : pipTemplates()) {
            if (imageInTemplateCount <= 0 || item.getPhotoItemList().size() == imageInTemplateCount) {
                templateItems.add(item);
            }
        }
        // Clamps the requested index: 7 with three matching templates picks 2, and -1 picks 0.
        templateItem = templateItems.get(Math.max(0, Math.min(index, templateItems.size() - 1)));
        templateItem.setSelected(true);
        // A null list skips this; extra paths are ignored and extra slots keep their current path.
        for (int i = 0; paths != null && i < Math.min(paths.size(), templateItem.getPhotoItemList().size()); i++) {
            templateItem.getPhotoItemList().get(i).imagePath = paths.get(i);
        }

        RecyclerView templateList = findViewById(R.id.template_list);
        templateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        templateAdapter = new HorizontalPreviewTemplateAdapter(templateItems, this, isPintu);
        templateList.setAdapter(templateAdapter);

        imageComposer = new StickerComposerView(this);
        container = findViewById(R.id.container_layout);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = container.getWidth();
                int h = container.getHeight();
                // Early layout passes can report zero; wait for a real size.
                if (w < 1 || h < 1) {
                    return;
                }
                // Removed before applyTemplate so it runs only once, even if it triggers more
                // layouts.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float s = Math.min(w, h) / 640f;
                // A shorter side of 540 gives s = 0.84375 and scale about 1.185, which lifts 540
                // to 640; at 640 or more, scale stays 1.
                scale = s > 0 && s < 1 ? 1 / s : 1f;
                applyTemplate(templateItem);
            }
        });
    }

    private static ArrayList<TemplateItem> frameTemplates() {
        ArrayList<TemplateItem> list = new ArrayList<>();
        for (String spec : FRAMES) {
            TemplateItem item = new TemplateItem("assets://frame/" + spec + ".png", null);
            // Drops the letters so only the digits remain, e.g. c12 becomes 12.
            String rows = spec.replaceAll("[ci]", "");
            for (int r = 0; r < rows.length(); r++) {
                int cells = rows.charAt(r) - '0';
                for (int c = 0; c < cells; c++) {
                    PhotoItem photoItem = new PhotoItem();
                    // Numbered in reading order across all rows, starting at 0.
                    photoItem.index = item.getPhotoItemList().size();
                    float a0 = r / (float) rows.length();
                    float a1 = (r + 1) / (float) rows.length();
                    float b0 = c / (float) cells;
                    float b1 = (c + 1) / (float) cells;
                    // Bounds are fractions of the frame: 12 gives one full-width top cell
                    // 0,0,1,0.5 and bottom cells 0,0.5,0.5,1 and 0.5,0.5,1,1; c12 swaps axes, so
                    // its first column is 0,0,0.5,1.
                    photoItem.bound = spec.startsWith("c") ? new RectF(a0, b0, a1, b1) : new RectF(b0, a0, b1, a1);
                    // Only i1 starts with i, so its one cell is inset by a tenth on each side.
                    if (spec.startsWith("i")) {
                        photoItem.bound = new RectF(0.1f, 0.1f, 0.9f, 0.9f);
                    }
                    item.getPhotoItemList().add(photoItem);
                }
            }
            list.add(item);
        }
        return list;
    }

    private static ArrayList<TemplateItem> pipTemplates() {
        ArrayList<TemplateItem> list = new ArrayList<>();
        // Numbering starts at 1 for the asset paths, while PIP_SLOTS is read at n - 1.
        for (int n = 1; n <= PIP_SLOTS.length; n++) {
            String base = "assets://template/" + n;
            TemplateItem item = new TemplateItem(base + "_preview.png", base + "_fg.png");
            int[] slots = PIP_SLOTS[n - 1];
            // Slots are x, y pairs: template 5 has three, at 40,40, 40,420 and 310,420.
            for (int i = 0; i < slots.length / 2; i++) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.index = i;
                photoItem.x = slots[2 * i];
                photoItem.y = slots[2 * i + 1];
                photoItem.maskPath = base + "_" + i + ".png";
                item.getPhotoItemList().add(photoItem);
            }
            list.add(item);
        }
        return list;
    }
}
