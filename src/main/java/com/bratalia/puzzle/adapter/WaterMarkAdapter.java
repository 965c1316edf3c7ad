/*
 * Shows watermark icons from a list of drawable resource ids and marks the row at
 * selectedPosition. Row 1 gets its own indicator drawable while it is the selected row. Every
 * other row, and row 1 when not selected, uses the default drawable. A click goes to
 * WaterMarkClickListener with the row's position.
 */
package com.bratalia.puzzle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.puzzle.R;

import java.util.ArrayList;
import java.util.List;

public class WaterMarkAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Each entry is a drawable resource id passed to setImageResource.
     */
    public List<Integer> watermarks;
    /**
     * Starts at 0, so the first row is marked until another is chosen.
     */
    public int selectedPosition = 0;

    public WaterMarkAdapter(Context context, ArrayList<Integer> watermarks) {
        this.context = context;
        this.watermarks = watermarks;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watermark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.imageView.setImageResource(watermarks.get(position));
        // The drawable is set on every bind, even on hidden indicators, so a recycled holder never
        // keeps the special one. For example, with selectedPosition 1, row 1 gets
        // watermark_indicator_first and shows it, while row 0 gets selected_indicator_bg hidden.
        // With selectedPosition 0, row 1 gets the default drawable, hidden.
        if (selectedPosition == 1 && position == 1) {
            viewHolder.selectedIndicator.setBackgroundResource(R.drawable.watermark_indicator_first);
        } else {
            viewHolder.selectedIndicator.setBackgroundResource(R.drawable.selected_indicator_bg);
        }
        // Visibility is set on both branches because holders are recycled between rows.
        if (position == selectedPosition) {
            viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIndicator.setVisibility(View.GONE);
        }
        // A new listener per bind captures this row's position.
        viewHolder.cardView.setOnClickListener(new WaterMarkClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return watermarks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CardView cardView;
        public View selectedIndicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.watermark_card);
            imageView = itemView.findViewById(R.id.watermark_icon);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
        }
    }
}
