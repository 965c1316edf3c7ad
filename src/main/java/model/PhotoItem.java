package model;

import android.graphics.RectF;

/**
 * One slot of a template. Collage frames use bound (fractions 0..1 of the layout); PIP templates
 * use maskPath and x, y (the slot's top-left in pixels of the template image).
 */
public class PhotoItem {
    public int index;
    public String imagePath;
    public RectF bound = new RectF();
    public String maskPath;
    public float x;
    public float y;
}
