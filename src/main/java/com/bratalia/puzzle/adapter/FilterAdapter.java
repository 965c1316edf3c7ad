/*
 * Lists filter previews: each row shows a FilterEntity's image with its color matrix applied, plus
 * its name, and the row at selectedPosition is highlighted. A click goes to FilterClickListener,
 * which stores the position, applies the filter to the owning screen and rebinds the list.
 */
package com.bratalia.puzzle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.bean.puzzle.FilterEntity;
import com.bratalia.puzzle.view.img.FilterItemView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<FilterEntity> filters;
    /**
     * Starts at 0, so the first row is highlighted until the user picks another.
     */
    public int selectedPosition = 0;

    public FilterAdapter(Context context, ArrayList<FilterEntity> filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.filterView.setImageRid(filters.get(position).getImgRid());
        // The holder's own adapter position, not the position argument, chooses the branch. A
        // holder at position 0 is drawn with a null matrix, so it previews the plain image
        // whatever its entity holds. Any other value, including -1 for a holder with no position,
        // passes the entity's matrix.
        int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
        if (bindingAdapterPosition != 0){
            viewHolder.filterView.setFloat(filters.get(position).getColormatrix());
        } else {
            viewHolder.filterView.setFloat(null);
        }
        // Both branches are needed because holders are recycled between rows.
        if (position == selectedPosition) {
            viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIndicator.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(filters.get(position).getName());
        // A new listener per bind captures this row's position.
        viewHolder.cardView.setOnClickListener(new FilterClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return filters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FilterItemView filterView;
        public CardView cardView;
        public TextView nameView;
        public View selectedIndicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_fliter);
            filterView = itemView.findViewById(R.id.iv_fliter);
            nameView = itemView.findViewById(R.id.tv_name);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
        }
    }
}
