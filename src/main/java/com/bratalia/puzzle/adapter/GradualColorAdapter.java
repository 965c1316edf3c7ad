/*
 * Shows one swatch per gradient. Each swatch is rebuilt on every bind as a rounded rectangle with
 * a linear gradient from the entity's start color to its end color. A click passes the
 * GradualColorEntity at that position to GradualColorClickListener, which applies it as the
 * collage background. No selection is tracked.
 */
package com.bratalia.puzzle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalia.puzzle.R;
import com.bratalia.puzzle.bean.puzzle.GradualColorEntity;

import java.util.ArrayList;
import java.util.List;

public class GradualColorAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Held by reference; its size is the item count.
     */
    public List<GradualColorEntity> gradients;

    public GradualColorAdapter(Context context, ArrayList<GradualColorEntity> gradients) {
        this.context = context;
        this.gradients = gradients;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gradual_color, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // 获取起始和结束颜色
        int colorStart = gradients.get(position).getColorStart();
        // For example, opaque red as the start and opaque blue as the end gives red in the
        // top-left corner fading to blue in the bottom-right.
        int colorEnd = gradients.get(position).getColorEnd();

        // 创建渐变Drawable
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR, // 从左上到右下
                new int[] { colorStart, colorEnd });
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 矩形
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); // 线性渐变
        // The radius is in pixels, so the rounding looks smaller on denser screens.
        gradientDrawable.setCornerRadius(20); // 圆角

        // 将渐变Drawable设置给View
        viewHolder.gradientView.setBackground(gradientDrawable);
        // The listener stores only the position and looks the entity up when the click happens.
        viewHolder.cardView.setOnClickListener(new GradualColorClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return gradients.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView gradientView;
        public CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_gradual_color);
            gradientView = itemView.findViewById(R.id.iv_gradual_color);
        }
    }
}
