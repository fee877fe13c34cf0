/*
 * Supplies car listings to a list-style AdapterView, one row per CarItem showing listing id,
 * status, first photo, model, owner name and listing time. getView reuses a recycled row and the
 * ViewHolder in its tag when given one, looks up every child view again and fills it from the item
 * at that position. Photos load through GlideLoader from the first path in the item's image
 * string.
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
import cn.com.draroro.model.CarItem;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.ImageUtil;

import java.util.List;

public class SecondCarAdapter extends BaseAdapter {

    private Context context;
    private List<CarItem> mList;
    /**
     * Shared across getView calls; each call points it at the holder of the row being filled.
     */
    private ViewHolder viewHolder;

    public SecondCarAdapter(Context context, List<CarItem> list){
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
        // Positions serve as ids, so an id tracks the slot rather than the car.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is kept only for a freshly inflated row; a recycled row switches to the
        // holder stored in its tag.
        viewHolder = new ViewHolder();
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_car_list,null);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }


        //卖车编号
        viewHolder.sc_order_id = (TextView)convertView.findViewById(R.id.sc_order_id);
        viewHolder.sc_order_id.setText("车源编号: "+ mList.get(position).getOrder_id());

        //卖车订单状态
        viewHolder.textBuyerStatus = (TextView) convertView.findViewById(R.id.sc_order_status);
        viewHolder.textBuyerStatus.setText(mList.get(position).getStatus());

        //车子的头像
        viewHolder.ivCar = (ImageView) convertView.findViewById(R.id.hcl_iv_car);
        // Only the first path from ImageUtil.getPicList is used, prefixed with the image host and
        // a fixed resize query; a null or empty image string shows the error image.
        if (!TextUtils.isEmpty(mList.get(position).getCar_image())) {
            List<String> picList = ImageUtil.getPicList(mList.get(position).getCar_image());
            String preUrl = "http://img.carshop.example/" + picList.get(0).toString() + "?imageView2/1/w/306/h/228/q/100";
            GlideLoader.setImageWithRound(context, viewHolder.ivCar, preUrl, 0);
        } else {
            viewHolder.ivCar.setImageResource(R.mipmap.ic_car_error);
        }

        //车型
        viewHolder.textCarbrand = (TextView) convertView.findViewById(R.id.hcl_title);
        // Concatenating with an empty string hands setText a String whatever type the getter
        // returns.
        viewHolder.textCarbrand.setText(mList.get(position).getSale_sec_car_model()+"");

        //车主名称
        viewHolder.textName = (TextView)convertView.findViewById(R.id.hcl_sale_name);
        viewHolder.textName.setText("车主:"+mList.get(position).getSale_sec_car_name());

        //上架时间
        viewHolder.textTime =(TextView)convertView.findViewById(R.id.hcl_car_creat_date);
        // As with the model, the creation time is turned into a String before display.
        viewHolder.textTime.setText(mList.get(position).getCreated_at()+"");
        return convertView;
    }

    private class ViewHolder{
        private TextView sc_order_id,textBuyerStatus,textCarbrand,textName,textTime;
        private ImageView ivCar;
    }
}
