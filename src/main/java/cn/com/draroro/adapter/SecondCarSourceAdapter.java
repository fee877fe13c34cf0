/*
 * Supplies car summaries from SelectedCarModel to a list-style AdapterView, one row per entry with
 * first photo, order id, model, registration date with mileage, and price. It uses the same item
 * layout and image handling as RecycleRecommendAdapter but follows the BaseAdapter pattern. A
 * recycled row and its tagged ViewHolder are reused, and each child is looked up again and filled
 * on every getView call. An empty list yields no rows and no placeholder.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.SelectedCarModel;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.ImageUtil;

import java.util.List;

public class SecondCarSourceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared across getView calls; each call points it at the holder of the row being filled.
     */
    private ViewHolder viewHolder;
    private List<SelectedCarModel.DataBean> mList;

    public SecondCarSourceAdapter(Context context, List<SelectedCarModel.DataBean> mList) {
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
        // Positions serve as ids, so an id tracks the slot rather than the car.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is kept only for a freshly inflated row; a recycled row switches to the
        // holder stored in its tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //车子照片
        viewHolder.ivCar = (ImageView) convertView.findViewById(R.id.hcl_iv_car);
        // Only the first photo of the split image string is shown, with the image host prefix and
        // a fixed resize query; a null or empty string shows the error image.
        if (!TextUtils.isEmpty(mList.get(position).getCar_image())){
            List<String> picList = ImageUtil.getPicList(mList.get(position).getCar_image());
            String preUrl = "http://img.carshop.example/" + picList.get(0).toString() + "?imageView2/1/w/306/h/228/q/100";
            GlideLoader.setImageWithRound(context, viewHolder.ivCar, preUrl, 0);
        }else {
            viewHolder.ivCar.setImageResource(R.mipmap.ic_car_error);
        }

        //车源编号
        viewHolder.textCarNumber = (TextView)convertView.findViewById(R.id.hcl_car_number);
        // Concatenating with an empty string makes the order id a String, so setText displays it
        // rather than resolving it as a resource id.
        viewHolder.textCarNumber.setText(mList.get(position).getOrder_id()+"");

        //车子名字
        viewHolder.textCarName = (TextView)convertView.findViewById(R.id.hcl_title);
        viewHolder.textCarName.setText(mList.get(position).getCar_model());

        //车子公里数
        viewHolder.textCarDistance = (TextView)convertView.findViewById(R.id.hcl_car_distance);
        // Mileage follows the registration date after a slash; a null or empty mileage shows as 0,
        // and "4.5" gives the date followed by "/4.5万公里".
        if (TextUtils.isEmpty(mList.get(position).getShow_run_mileage())){
            viewHolder.textCarDistance.setText(mList.get(position).getRegister_date()+"/"+"0万公里");
        }else {
            viewHolder.textCarDistance.setText(mList.get(position).getRegister_date()+"/"+mList.get(position).getShow_run_mileage()+"万公里");
        }


        //车子售价
        viewHolder.textCarPrice = (TextView)convertView.findViewById(R.id.hcl_sale_price);
        // The unit is appended to the price as returned, so 12.5 shows "12.5万元".
        viewHolder.textCarPrice.setText(mList.get(position).getSale_price()+"万元");

        return convertView;
    }

    private class ViewHolder {
        private ImageView ivCar, ivCarSelector;
        private TextView textCarName, textCarDistance, textCarPrice, textCarCreate, textCarAddDate,textCarNumber;
    }

}
