/*
 * Applies a tapped filter to whichever screen owns the adapter: a CollageMakerlActivity, or
 * otherwise a PIPActivity. An entity whose color matrix is null clears the filter on that screen
 * instead of setting it. The selection is stored first and the whole list is rebound last, so the
 * indicator follows the tap.
 */
package com.bratalia.puzzle.adapter;

import android.content.Context;
import android.view.View;

import com.bratalia.puzzle.activity.CollageMakerlActivity;
import com.bratalia.puzzle.activity.PIPActivity;
import com.bratalia.puzzle.bean.puzzle.FilterEntity;

public final class FilterClickListener implements View.OnClickListener {
    private final FilterAdapter adapter;
    private final int position;

    public FilterClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        adapter.selectedPosition = position;
        Context context = adapter.context;
        // Any context that is not a CollageMakerlActivity is cast to PIPActivity, so the adapter
        // must be built with one of the two.
        if (context instanceof CollageMakerlActivity){
            CollageMakerlActivity activity = (CollageMakerlActivity) context;
            FilterEntity entity = adapter.filters.get(position);
            // A null matrix means "no filter". Both the stored filter and the layout's filter
            // become null, so no earlier filter stays applied.
            if (entity.getColormatrix() != null) {
                activity.filter = entity;
                activity.photoLayout.setFilter(entity);
            } else {
                activity.filter = null;
                activity.photoLayout.setFilter(null);
            }
        } else {
            PIPActivity activity = (PIPActivity) context;
            FilterEntity entity = adapter.filters.get(position);
            if (entity.getColormatrix() != null) {
                activity.selectedFilter = entity;
                activity.photoLayout.setFilter(entity);
            } else {
                activity.selectedFilter = null;
                activity.photoLayout.setFilter(null);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
