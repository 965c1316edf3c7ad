/*
 * Shows a swatch for each color string and gives each card a ColorClickListener that carries the
 * string rather than the position. Every string must be in a form Color.parseColor accepts, such
 * as "#FF8800"; otherwise binding that row throws IllegalArgumentException.
 */
package com.bratalia.puzzle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.puzzle.R;

public class ColorAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference. Its length is the item count, and each entry is parsed again on every
     * bind.
     */
    public String[] colors;

    public ColorAdapter(Context context, String[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String color = colors[position];
        // Parsing happens on bind, so a malformed entry fails only when its row is first shown,
        // not when the adapter is built.
        viewHolder.colorView.setBackgroundColor(Color.parseColor(color));
        // The listener receives the raw string and parses it again when clicked.
        viewHolder.cardView.setOnClickListener(new ColorClickListener(this, color));
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_color);
            colorView = itemView.findViewById(R.id.iv_color);
        }
    }
}
