/*
 * Shows a list of image names as centre-cropped thumbnails in a RecyclerView, each loaded by Glide
 * from the URL that InterfaceServer.getImageUrl builds. Click and long-click handlers are attached
 * once per holder in onCreateViewHolder and read the listener field only when they fire, so a
 * listener set after the holders exist still takes effect. The listener receives the cell view,
 * not its position.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.draroro.R;
import cn.com.draroro.server.InterfaceServer;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Thumbnails of images (stored names or URLs) in a grid; a tap or long press on a cell reports
 * the cell's view to the listener.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.Holder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    private final Context context;
    private final List<String> photos;
    private OnRecyclerViewItemClickListener listener;

    public GridPhotoAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of throwing.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_grid_photo, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v);
                }
                // Returns true so the long press is consumed and no ordinary click follows it,
                // even when no listener is set.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A failed load shows the empty-head placeholder instead of leaving the recycled cell's
        // old image.
        Glide.with(context).load(InterfaceServer.getImageUrl(photos.get(position))).centerCrop()
                .error(R.mipmap.ic_frag_main_head_empty).into(holder.photo);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;

        Holder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.item_grid_photo);
        }
    }
}
