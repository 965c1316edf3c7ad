/*
 * Switches the template detail screen to the tapped template while carrying over the photos
 * already placed. The current template's photo paths are saved by slot index into the activity's
 * imagePaths, then copied into the empty slots of the new template. Finally the selected flag
 * moves, the list is rebound and applyTemplate runs. The listener must be a
 * BaseTemplateDetailActivity; with no listener the click does nothing.
 */
package com.bratalia.puzzle.adapter;

import android.view.View;

import com.dotools.umlibrary.UMPostUtils;
import com.bratalia.puzzle.base.BaseTemplateDetailActivity;
import com.bratalia.puzzle.bean.puzzle.TemplateItem;

import model.PhotoItem;

public final class PreviewTemplateClickListener implements View.OnClickListener {
    private final HorizontalPreviewTemplateAdapter adapter;
    private final int position;

    public PreviewTemplateClickListener(HorizontalPreviewTemplateAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        HorizontalPreviewTemplateAdapter.TemplateSelectListener listener = adapter.listener;
        if (listener != null) {
            TemplateItem item = adapter.templates.get(position);
            BaseTemplateDetailActivity activity = (BaseTemplateDetailActivity) listener;
            // The reported event name depends on isPintu.
            if (activity.isPintu) {
                UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "pintu_model_select");
            } else {
                UMPostUtils.INSTANCE.onEvent(activity.getApplicationContext(), "pip_model_select");
            }
            // templateItem must already be set. It is deselected here, then its photos are
            // read.
            activity.templateItem.setSelected(false);
            // remember the photos placed in the previous template
            for (int i = 0; i < activity.templateItem.getPhotoItemList().size(); i++) {
                PhotoItem photoItem = activity.templateItem.getPhotoItemList().get(i);
                String imagePath = photoItem.imagePath;
                // Empty paths are skipped, so a blank slot never overwrites a path saved earlier
                // for that index.
                if (imagePath != null && imagePath.length() > 0) {
                    // Existing indices are replaced and later ones appended. For example, with 2
                    // saved paths and 3 filled slots, slots 0 and 1 replace entries and slot 2 is
                    // appended, giving 3 paths.
                    if (i < activity.imagePaths.size()) {
                        activity.imagePaths.set(i, photoItem.imagePath);
                    } else {
                        activity.imagePaths.add(photoItem.imagePath);
                    }
                }
            }
            // fill the empty slots of the new template with those photos
            int count = Math.min(activity.imagePaths.size(), item.getPhotoItemList().size());
            for (int i = 0; i < count; i++) {
                PhotoItem photoItem = item.getPhotoItemList().get(i);
                String imagePath = photoItem.imagePath;
                if (imagePath == null || imagePath.length() < 1) {
                    photoItem.imagePath = activity.imagePaths.get(i);
                }
            }
            // templateItem is replaced only after both loops, because the first loop reads the old
            // template.
            activity.templateItem = item;
            item.setSelected(true);
            // Rebinds the preview list so the indicator moves from the old item to the new one.
            activity.templateAdapter.notifyDataSetChanged();
            // Called last so the new template already carries the copied photo paths.
            activity.applyTemplate(item);
        }
    }
}
