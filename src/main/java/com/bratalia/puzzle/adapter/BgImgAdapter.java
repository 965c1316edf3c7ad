/*
 * Shows a list of background choices, each card drawing a BgEntity's image resource over its
 * color, and marks the card at selectedPosition with an indicator. A click on a card hands its
 * position to a BgImgClickListener. That listener writes selectedPosition back and rebinds the
 * whole list, so the highlight moves only through it.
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
import com.bratalia.puzzle.bean.puzzle.BgEntity;

import java.util.ArrayList;
import java.util.List;

public class BgImgAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<BgEntity> items;
    /**
     * Index of the highlighted card. It starts at 0, so the first entry shows as selected before
     * any click. It is public because BgImgClickListener sets it.
     */
    public int selectedPosition = 0;

    public BgImgAdapter(Context context, ArrayList<BgEntity> items) {
        this.context = context;
        // The list is kept by reference, so the caller's later changes to it appear after the next
        // notify call.
        this.items = items;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.imageView.setImageResource(items.get(position).getRid());
        // Visibility is set on both branches because holders are recycled; a holder last bound to
        // the selected row would otherwise keep its indicator showing.
        if (position == selectedPosition) {
            viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIndicator.setVisibility(View.GONE);
        }
        viewHolder.cardView.setBackgroundColor(items.get(position).getColor());
        // A new listener is made on each bind so that it captures this row's current position.
        viewHolder.cardView.setOnClickListener(new BgImgClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CardView cardView;
        public View selectedIndicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_bg);
            imageView = itemView.findViewById(R.id.iv_bg);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
        }
    }
}
