/*
 * Binds a list of nearby-store records to list rows, one row per record. getView inflates a new
 * row or reuses a recycled one, then fills in the image, type badge, level icon, name, score, star
 * rating, address, distance and a set of service tags from the record at that position. The
 * adapter reads the caller's own list, so the count and row contents follow whatever that list
 * holds when the list view asks. Service tags are built in code by getCustomView and added again
 * on every bind.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.v2.NearByStoreModel;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class NearbyStoreAdapter extends BaseAdapter {


    private Context context;
    /**
     * Same list object the caller passed in; after changing it, the caller must notify the list
     * view, because getCount and getView read it directly.
     */
    private List<NearByStoreModel.StoresBean> mList;
    /**
     * Overwritten at the start of every getView call, so it carries no state from one row to the
     * next.
     */
    private ViewHolder viewHolder;

    public NearbyStoreAdapter(Context context, List<NearByStoreModel.StoresBean> mList) {
        this.context = context;
        this.mList = mList;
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets this fresh holder as its tag; a recycled row hands back
        // its stored holder, and every view below is looked up again either way.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_v2_store_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NearByStoreModel.StoresBean m = mList.get(position);
        viewHolder.item_v2_store_image = (ImageView) convertView.findViewById(R.id.item_v2_store_image);

        // A null or empty image URL falls back to the bundled placeholder. It is set explicitly so
        // a recycled row does not keep the previous store's picture.
        if (TextUtils.isEmpty(m.getStore_images())) {
            viewHolder.item_v2_store_image.setImageResource(R.mipmap.bg_morentu_mendian);
        } else {
            // A fixed processing suffix is appended to the stored URL before the image is loaded.
            GlideLoader.setImage(context, viewHolder.item_v2_store_image, m.getStore_images() + "?imageMogr2/auto-orient/thumbnail/!200x140r/blur/1x0/quality/75|imageslim");
        }

        viewHolder.item_v2_store_type = (TextView) convertView.findViewById(R.id.item_v2_store_type);
        viewHolder.item_v2_store_type.setText(m.getStore_type());

        // Type numbers 1 to 6 each pick a badge background. Any other value sets none, so the
        // badge keeps whatever background it already had.
        switch (m.getStore_type_num()) {
            case 1:
                viewHolder.item_v2_store_type.setBackgroundColor(Color.parseColor("#008aff"));
                break;
            case 2:
                viewHolder.item_v2_store_type.setBackgroundColor(Color.parseColor("#089f35"));
                break;
            case 3:
                viewHolder.item_v2_store_type.setBackgroundColor(Color.parseColor("#fe7a00"));
                break;
            case 4:
                viewHolder.item_v2_store_type.setBackgroundColor(Color.parseColor("#c1a30c"));
                break;
            case 5:
                viewHolder.item_v2_store_type.setBackgroundColor(Color.parseColor("#ce35fa"));
                break;
            case 6:
                viewHolder.item_v2_store_type.setBackgroundColor(Color.parseColor("#eb9a08"));
                break;
        }

        viewHolder.store_level = (ImageView) convertView.findViewById(R.id.store_level);

        // Levels 1 to 3 show a level icon and make it visible. Every other value hides it with
        // GONE, which also clears an icon left over from a recycled row.
        switch (m.getStore_level()) {
            case 1:
                viewHolder.store_level.setImageResource(R.mipmap.icon_jinpai);
                viewHolder.store_level.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.store_level.setImageResource(R.mipmap.icon_yinpai);
                viewHolder.store_level.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.store_level.setImageResource(R.mipmap.icon_tongpai);
                viewHolder.store_level.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.store_level.setVisibility(View.GONE);
                break;
        }

        viewHolder.item_v2_store_title = (TextView) convertView.findViewById(R.id.item_v2_store_title);
        viewHolder.item_v2_store_title.setText(m.getLm_store_name());

        viewHolder.item_v2_store_grade = (TextView) convertView.findViewById(R.id.item_v2_store_grade);
        viewHolder.item_v2_store_grade.setText(m.getStore_score());

        viewHolder.item_v2_store_rate = (RatingBar) convertView.findViewById(R.id.item_v2_store_rate);
        // The rating defaults to 5. If getStore_star() is null or not a number, parseFloat throws,
        // the exception is swallowed and 5 stays: "4.5" gives 4.5, but "abc" gives 5.
        float rate = 5;
        try {
            rate = Float.parseFloat(m.getStore_star());
        } catch (Exception e) {
        }
        viewHolder.item_v2_store_rate.setRating(rate);

        viewHolder.item_v2_store_address = (TextView) convertView.findViewById(R.id.item_v2_store_address);
        viewHolder.item_v2_store_address.setText(m.getLm_store_address());

        viewHolder.item_v2_store_distance = (TextView) convertView.findViewById(R.id.item_v2_store_distance);
        // A null or empty distance shows nothing; otherwise the unit is appended, so "1.2" shows
        // as "1.2km".
        if (TextUtils.isEmpty(m.getDistance())) {
            viewHolder.item_v2_store_distance.setText("");
        } else {
            viewHolder.item_v2_store_distance.setText(m.getDistance() + "km");
        }

        viewHolder.item_v2_store_viewgroup = (LinearLayout) convertView.findViewById(R.id.item_v2_store_viewgroup);
        // Tags from the row's previous use are removed first; otherwise a recycled row would show
        // the old store's services plus the new ones. getService_item() must not be null, and an
        // empty list leaves the container empty.
        viewHolder.item_v2_store_viewgroup.removeAllViews();
        for (int i = 0; i < m.getService_item().size(); i++) {
            TextView tv = getCustomView();
            tv.setText(m.getService_item().get(i).toString());
            viewHolder.item_v2_store_viewgroup.addView(tv);
        }

        return convertView;
    }


    /**
     * Builds one service tag: 8sp text on a rounded background, with 6px side padding and an 8px
     * right margin that spaces the tags apart. Each call creates a new view, so each bind
     * allocates one view per service item.
     */
    private TextView getCustomView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 8, 0);
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        tv.setTextColor(context.getResources().getColor(R.color.textview_tag_store));
        tv.setPadding(6, 0, 6, 0);
        tv.setBackgroundResource(R.drawable.bg_blue_empty_round);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private class ViewHolder {
        private TextView item_v2_store_type;
        private ImageView store_level;
        private TextView item_v2_store_title;
        private TextView item_v2_store_grade;
        private RatingBar item_v2_store_rate;
        private TextView item_v2_store_address;
        private TextView item_v2_store_distance;
        private ImageView item_v2_store_image;
        private LinearLayout item_v2_store_viewgroup;
    }
}
