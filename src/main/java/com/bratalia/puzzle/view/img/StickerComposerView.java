/*
 * Holds the stickers in a list whose order is the draw order, the last one on top, and draws them
 * the same way on screen and into createBitmap. A touch-down picks the topmost sticker under the
 * finger and moves it to the end of the list. Later events change only that sticker's matrix, each
 * by the difference from the position, spread and angle stored on the previous event, so those
 * fields must be set before a gesture's first move.
 */
package com.bratalia.puzzle.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.bratalia.puzzle.bean.puzzle.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer over the editor canvas holding the stickers. One finger drags a sticker, two
 * fingers scale and rotate it; touches that miss every sticker go to the views below.
 */
public class StickerComposerView extends View {
    /**
     * getImageEntities returns this list itself, so changes made through it alter what is drawn
     * and hit-tested, but only addEntity invalidates.
     */
    private final List<ImageEntity> entities = new ArrayList<>();
    private ImageEntity active;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerComposerView(Context context) {
        super(context);
    }

    public List<ImageEntity> getImageEntities() {
        return entities;
    }

    public void addEntity(ImageEntity entity) {
        entities.add(entity);
        invalidate();
    }

    /**
     * The stickers alone, on a transparent bitmap of this view's size times scale.
     */
    public Bitmap createBitmap(float scale) {
        // Each side is at least 1 pixel, since Bitmap.createBitmap rejects a zero size, as before
        // layout. A 400x300 view at scale 2.5 gives 1000x750, and the canvas scale puts the
        // stickers where they are shown.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (getWidth() * scale)),
                Math.max(1, (int) (getHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        for (ImageEntity entity : entities) {
            entity.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ImageEntity entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = null;
                // Walks from the end so that the topmost of overlapping stickers wins.
                for (int i = entities.size() - 1; i >= 0 && active == null; i--) {
                    if (entities.get(i).contains(event.getX(), event.getY())) {
                        active = entities.get(i);
                    }
                }
                if (active == null) {
                    // Not taking the down event means no more events of this gesture come here, so
                    // they reach the views below.
                    return false;
                }
                // the touched sticker comes to the top
                entities.remove(active);
                entities.add(active);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the start spread, angle and midpoint, so the first
                // two-finger move does not jump.
                if (active != null && event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float d = distance(event);
                    float a = angle(event);
                    // Translation follows the midpoint, then scale and rotation pivot on it.
                    // Fingers going from 100 to 150 px apart scale by 1.5, and an angle going from
                    // 10 to 25 degrees rotates by 15.
                    active.matrix.postTranslate(midX - lastX, midY - lastY);
                    if (lastDistance > 0) {
                        active.matrix.postScale(d / lastDistance, d / lastDistance, midX, midY);
                    }
                    active.matrix.postRotate(a - lastAngle, midX, midY);
                    lastDistance = d;
                    lastAngle = a;
                    lastX = midX;
                    lastY = midY;
                } else {
                    active.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays goes on dragging from where it is
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                // Without this, the next one-finger move would shift by the gap between that
                // finger and the old midpoint.
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                return true;
            default:
                // Up, cancel and any other action end the drag, so a move without a new hit does
                // nothing.
                active = null;
                return true;
        }
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Degrees from pointer 0 to pointer 1, from -180 to 180. With y growing downward, an
        // increase is clockwise on screen, the way postRotate turns.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
