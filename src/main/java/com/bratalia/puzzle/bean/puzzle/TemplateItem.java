package com.bratalia.puzzle.bean.puzzle;

import java.util.ArrayList;

import model.PhotoItem;

/**
 * One collage frame or PIP template: its preview, its foreground image (PIP only) and its slots.
 * Paths carry the "assets://" prefix.
 */
public class TemplateItem extends ItemInfo {
    private final String preview;
    private final String template;
    private final ArrayList<PhotoItem> photoItemList = new ArrayList<>();

    public TemplateItem(String preview, String template) {
        this.preview = preview;
        this.template = template;
    }

    public ArrayList<PhotoItem> getPhotoItemList() {
        return photoItemList;
    }

    public String getTemplate() {
        return template;
    }

    public String getPreview() {
        return preview;
    }
}
