/*
 * RecyclerView adapter over a caller-owned list of local file paths, plus one trailing cell that
 * acts as the add button while fewer than MAX_COUNT photos are held. Both cell kinds use the same
 * item_photo layout. onBindViewHolder shows either the image or the add label, so a holder of
 * either type can be bound to either role.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The chosen photos (local paths) in a grid, followed by an "add" cell of view type 1 while fewer
 * than MAX_COUNT are chosen.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;
    private static final int MAX_COUNT = 9;

    private final Context context;
    private final ArrayList<String> photos;

    public PhotoAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        // With 3 photos this gives 4 cells, the last being the add cell; with 9 photos it gives 9
        // cells and no add cell.
        return photos.size() < MAX_COUNT ? photos.size() + 1 : photos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits at index photos.size(). When the list is full that index is past the
        // last cell, so every position is a photo.
        return position == photos.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        boolean add = getItemViewType(position) == TYPE_ADD;
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.photo.setVisibility(add ? View.GONE : View.VISIBLE);
        if (!add) {
            Glide.with(context).load(new File(photos.get(position))).centerCrop()
                    .error(R.mipmap.ic_frag_main_head_empty).into(holder.photo);
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView add;

        PhotoHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.item_photo_img);
            add = (TextView) view.findViewById(R.id.item_photo_add);
        }
    }
}
