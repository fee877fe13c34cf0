/*
 * Fills the same row layout as the first new-car list, with the same fields, from NewCarV2
 * records: model, version, guide price, down payment, monthly payment and cover image. getView
 * reads the item at the given position and sets every view each time, so a recycled row shows only
 * the current item's data. Images load through GlideLoader.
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
import cn.com.draroro.model.NewCarV2;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class NewCarListV2Adapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the caller; getCount and getView always read it as it is now.
     */
    private List<NewCarV2> mList;
    private ViewHolder viewHolder;
    private int width;

    public NewCarListV2Adapter(Context context, List<NewCarV2> mList) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row keeps this holder in its tag; each view is looked up again on
        // every call.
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
        // The unit is appended to the raw value, so 20 becomes "厂商指导价:20万".
        viewHolder.nc_guide_price.setText("厂商指导价:" + mList.get(position).getFactory_price() + "万");

        viewHolder.nc_first_pay = (TextView) convertView.findViewById(R.id.newcar_first_price);
        // The first payment is in 万, as in the other new-car adapters.
        viewHolder.nc_first_pay.setText(mList.get(position).getFirst_pay() + "万");

        viewHolder.nc_month_pay = (TextView) convertView.findViewById(R.id.newcar_month_price);
        // The monthly payment is in yuan, unlike the 万 amounts above: 3500 shows as "月供3500元".
        viewHolder.nc_month_pay.setText("月供" + mList.get(position).getMonth_pay() + "元");

        viewHolder.car_img = (ImageView) convertView.findViewById(R.id.newcar_list_img);

        // The cover is loaded on every bind, overwriting the picture left on a recycled row.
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
