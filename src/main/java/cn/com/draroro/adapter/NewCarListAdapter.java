/*
 * Fills list rows with new-car offers: model, version, factory guide price, down payment in 万 (ten
 * thousand yuan), monthly payment in yuan and a cover image loaded through GlideLoader. Each
 * getView call reads the item at that position and writes every field, so a recycled row carries
 * nothing over from its earlier item.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.NewCar;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class NewCarListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference; changes to it appear only after the list view is
     * notified.
     */
    private List<NewCar> mList;
    private ViewHolder viewHolder;
    private int width;

    public NewCarListAdapter(Context context, List<NewCar> mShopList, int width) {
        this.context = context;
        this.mList = mShopList;
        this.width = width;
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row keeps this holder as its tag; the views are looked up again
        // below on every call.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newcar_list, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nc_car_brand = (TextView) convertView.findViewById(R.id.newcar_carname);
        viewHolder.nc_car_brand.setText(mList.get(position).getCar_model());

        viewHolder.nc_car_year = (TextView) convertView.findViewById(R.id.newcar_brand_year);
        viewHolder.nc_car_year.setText(mList.get(position).getCar_version());

        viewHolder.nc_guide_price = (TextView) convertView.findViewById(R.id.newcar_guide_price);
        // Values are shown as stored with the unit appended, so a factory price of 12.5 becomes
        // "厂商指导价:12.5万".
        viewHolder.nc_guide_price.setText("厂商指导价:" + mList.get(position).getFactory_price() + "万");

        viewHolder.nc_first_pay = (TextView) convertView.findViewById(R.id.newcar_first_price);
        viewHolder.nc_first_pay.setText(mList.get(position).getFirst_pay() + "万");

        viewHolder.nc_month_pay = (TextView) convertView.findViewById(R.id.newcar_month_price);
        viewHolder.nc_month_pay.setText("月供" + mList.get(position).getMonth_pay() + "元");

        viewHolder.car_img = (ImageView) convertView.findViewById(R.id.newcar_list_img);

        // The cover is loaded on every bind, which replaces the previous picture on a recycled
        // row.
        GlideLoader.setImage(context, viewHolder.car_img, mList.get(position).getCover_image());
        return convertView;
    }


    private class ViewHolder {
        private TextView nc_car_brand;
        private TextView nc_car_year;
        private TextView nc_guide_price;
        private TextView nc_first_pay;
        private TextView nc_month_pay;
        private ImageView car_img;
    }

}
