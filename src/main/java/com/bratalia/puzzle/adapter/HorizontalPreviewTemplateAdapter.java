/*
 * Shows a horizontal list of template previews, loaded by Glide from the app's assets, with an
 * indicator on each item whose TemplateItem reports itself as selected. The selection lives on the
 * items rather than in the adapter. PreviewTemplateClickListener changes those flags and triggers
 * the rebind. isPintu only decides which item layout is inflated.
 */
package com.bratalia.puzzle.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratalia.puzzle.R;
import com.bratalia.puzzle.bean.puzzle.TemplateItem;

import java.util.ArrayList;

public class HorizontalPreviewTemplateAdapter extends RecyclerView.Adapter {

    public ArrayList<TemplateItem> templates;

    public boolean isPintu;
    /**
     * Expected at the start of each preview path. Bind removes this many characters and loads the
     * rest from the asset folder.
     */
    public String assetPrefix = "assets://";
    /**
     * PreviewTemplateClickListener casts this to BaseTemplateDetailActivity, so a non-null
     * listener must be one. A null listener makes clicks do nothing.
     */
    public TemplateSelectListener listener;

    public HorizontalPreviewTemplateAdapter(ArrayList<TemplateItem> templates, TemplateSelectListener listener, boolean isPintu) {
        this.templates = templates;
        this.listener = listener;
        this.isPintu = isPintu;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // All holders share one view type, so the flag picks one layout for the whole list.
        if (isPintu) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_template_pintu, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_template, parent, false);
        }
        return new PreviewTemplateViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PreviewTemplateViewHolder pvHolder = (PreviewTemplateViewHolder) holder;
        String preview = templates.get(position).getPreview();
        String assetPath = preview.substring(assetPrefix.length());
        Glide.with(pvHolder.previewView.getContext())
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .into(pvHolder.previewView);
        if (templates.get(position).isSelected()) {
            pvHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so an item does not change size when the
            // selection moves.
            pvHolder.selectedIndicator.setVisibility(View.INVISIBLE);
        }
        // A new listener per bind captures this item's position.
        pvHolder.previewView.setOnClickListener(new PreviewTemplateClickListener(HorizontalPreviewTemplateAdapter.this, position));
    }

    @Override
    public final int getItemCount() {
        return templates.size();
    }

    public static class PreviewTemplateViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewView;
        public View selectedIndicator;

        public PreviewTemplateViewHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.iv_preview);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
        }
    }

    /**
     * Declares no methods; it only marks the receiver, which the click handler reaches by casting.
     */
    public interface TemplateSelectListener {
    }
}
