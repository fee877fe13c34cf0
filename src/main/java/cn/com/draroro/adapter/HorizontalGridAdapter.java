/*
 * Feeds a GridView with one ImageView per stored image name, built in code rather than inflated.
 * Each cell is as tall as the grid's column width, so cells come out square, and its image is
 * loaded through GlideLoader from InterfaceServer.getImageUrl.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

/**
 * Cells of a one-row GridView strip: one square thumbnail per stored image name.
 */
public class HorizontalGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> mList;

    public HorizontalGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; anything else is replaced by a new
        // one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The cast requires the adapter to sit on a GridView. Before the first layout the column
        // width can be 0, so the height falls back to wrap content.
        int side = ((GridView) parent).getColumnWidth();
        image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                side > 0 ? side : AbsListView.LayoutParams.WRAP_CONTENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideLoader.setImage(context, image, InterfaceServer.getImageUrl(mList.get(position)));
        return image;
    }
}
