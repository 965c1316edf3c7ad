/*
 * Shows sticker thumbnails loaded by Glide from the stickers folder in assets, one per path
 * string, and gives each row a StickerClickListener carrying that path. The array's length is the
 * item count.
 */
package com.bratalia.puzzle.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratalia.puzzle.R;

public class StickerAdapter extends RecyclerView.Adapter {

    public Context context;
    public String[] stickerPaths;

    public StickerAdapter(Context context, String[] stickerPaths) {
        this.context = context;
        this.stickerPaths = stickerPaths;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String path = stickerPaths[position];
        // Each bind writes the path to the log under the tag "path".
        Log.e("path", path);
        // 使用Glide加载图片
        Glide.with(context).load(Uri.parse("file:///android_asset/stickers/" + path)).into(viewHolder.stickerView);
        // The listener receives the path string, not the index. It is attached to the outer
        // container so a tap anywhere on the row counts.
        viewHolder.container.setOnClickListener(new StickerClickListener(StickerAdapter.this, path));
    }

    @Override
    public final int getItemCount() {
        return stickerPaths.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView stickerView;
        public LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            stickerView = itemView.findViewById(R.id.iv_sticker);
        }
    }
}
