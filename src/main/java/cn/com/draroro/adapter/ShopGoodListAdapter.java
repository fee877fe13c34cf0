/*
 * Turns a list of Shop records into list rows, each showing a banner line, goods title and
 * subtitle, a price with the 元 suffix and a thumbnail loaded through GlideLoader. The caller fixes
 * the row width once in the constructor, and getView derives the thumbnail height from it so every
 * image keeps the same proportion. Rows are inflated once and then recycled through the holder
 * kept in the view's tag, with all text and the image reset on each call.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.model.shop.Shop;
import cn.com.draroro.utils.GlideLoader;

import java.util.List;

public class ShopGoodListAdapter extends BaseAdapter {

    private Context contxt;
    private List<Shop> mList;
    private ViewHolder viewHolder;
    /**
     * Width in pixels used only to compute the thumbnail height; it is not applied to the image
     * width, which is set to fill its parent.
     */
    private int width;

    public ShopGoodListAdapter(Context ctx, List<Shop> mShopList, int width) {
        contxt = ctx;
        mList = mShopList;
        this.width= width;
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
        // A new holder is tagged on a freshly inflated row, while a recycled row brings back its
        // own holder; either way every child view is looked up and every value rewritten below, so
        // nothing from an earlier position stays on screen.
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(contxt).inflate(R.layout.item_shop_mainpage, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //广告标题
        viewHolder.shop_list_bantitle = (TextView) convertView
                .findViewById(R.id.shop_list_bantitle);
        viewHolder.shop_list_bantitle.setText(mList.get(position).getRecomand_content());
        //商品标题
        viewHolder.shop_list_goodtitle = (TextView) convertView
                .findViewById(R.id.shop_list_goodtitle);
        viewHolder.shop_list_goodtitle.setText(mList.get(position).getGoods_name());
        //商品副标题
        viewHolder.shop_list_goodsubtitle = (TextView) convertView
                .findViewById(R.id.shop_list_goodsubtitle);
        viewHolder.shop_list_goodsubtitle.setText(mList.get(position).getGoods_sec_name());
        //商品主图，高度按 754:390 的比例缩放
        viewHolder.mImgHeight=(LinearLayout)convertView.findViewById(R.id.linear_shop_list_img);
        viewHolder.shop_list_img = (ImageView) convertView
                .findViewById(R.id.shop_list_img);
        // Multiplying before dividing keeps integer precision: with width 1080, 1080*390 = 421200,
        // and dividing by 754 gives a height of 558 pixels.
        int height= width*390/754;
        android.view.ViewGroup.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        viewHolder.shop_list_img.setLayoutParams(params);

        //商品价格
        viewHolder.shop_list_goodprice = (TextView) convertView
                .findViewById(R.id.shop_list_goodprice);
        viewHolder.shop_list_goodprice.setText(mList.get(position).getGoods_price() + "元");


        GlideLoader.setImage(contxt, viewHolder.shop_list_img,
                mList.get(position).getGoods_thumb());


        return convertView;
    }

    private class ViewHolder {
        private TextView shop_list_bantitle;
        private TextView shop_list_goodtitle;
        private TextView shop_list_goodsubtitle;
        private ImageView shop_list_img;
        private LinearLayout mImgHeight;
        private TextView shop_list_goodprice;

    }

}
