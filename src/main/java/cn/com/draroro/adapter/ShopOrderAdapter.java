/*
 * Shows a user's shop orders as list rows and wires each row's buttons to order actions. getView
 * fills the order number, thumbnail, goods name, status text and total, and rebinds three click
 * listeners on every call so a recycled row acts on its current position. Cancel posts the order
 * to the server and, on success, announces a refresh through EventBus; pay reopens the web
 * checkout screen; share records the order on ShopOrderListActivity and opens the share panel with
 * the listener passed in. Pay and cancel appear only for status tag 1, and share only when the
 * server supplies its label.
 */
package cn.com.draroro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.shop.ShopOrderModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.shop.ShopOrderListActivity;
import cn.com.draroro.ui.shop.ShopWebActivity;
import cn.com.draroro.utils.GlideLoader;
import cn.com.draroro.utils.SDToast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ShopOrderModel> mList;
    private ViewHolder viewHolder;

    /**
     * Host activity that ShareAction needs to show the share panel; the plain context is used for
     * inflating, image loading and starting screens.
     */
    private Activity activity;
    /**
     * Receives the outcome of every share started from this adapter's rows.
     */
    private UMShareListener shareListener;

    public ShopOrderAdapter(Context context, List<ShopOrderModel> mShopList, Activity activity,
                            UMShareListener listener) {
        this.context = context;
        this.mList = mShopList;
        this.activity = activity;
        this.shareListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_order, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.order_number = (TextView) convertView.findViewById(R.id.order_number);
        viewHolder.order_number.setText("订单编号:" + mList.get(position).getOrder_id());

        // Captured as a final local so the anonymous listener cancels the order this row showed
        // when it was bound.
        final String orderid=mList.get(position).getOrder_id();
        viewHolder.shop_cancel_order = (TextView) convertView.findViewById(R.id.shop_cancel_order);
        viewHolder.shop_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancleOrder(orderid);
            }
        });

        viewHolder.order_list_img = (ImageView) convertView.findViewById(R.id.order_list_img);

        GlideLoader.setImage(context, viewHolder.order_list_img,
                mList.get(position).getGoods_thumb());

        viewHolder.order_list_title = (TextView) convertView.findViewById(R.id.order_list_title);
        viewHolder.order_list_title.setText("" + mList.get(position).getGoods_name());

        viewHolder.order_list_status = (TextView) convertView.findViewById(R.id.order_list_status);
        viewHolder.order_list_status.setText(""
                + mList.get(position).getStatus());

        viewHolder.item_product_money = (TextView) convertView.findViewById(R.id.item_product_money);
        viewHolder.share_textviw=(TextView)convertView.findViewById(R.id.shop_share_order);

        // TextUtils.isEmpty treats both null and an empty label as absent, so the share button is
        // hidden for either; otherwise the server text becomes its caption.
        if (TextUtils.isEmpty(mList.get(position).getFanli_button())){
            viewHolder.share_textviw.setVisibility(View.GONE);
        }else {
            viewHolder.share_textviw.setVisibility(View.VISIBLE);
            viewHolder.share_textviw.setText(mList.get(position).getFanli_button());
        }

        viewHolder.share_textviw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The order and goods ids are stored on ShopOrderListActivity before the share
                // panel opens. The share link appends a query to the base link: base L, goods 12
                // and store number 34 give L?goods_id=12&lm_store_num=34.
                ShopOrderListActivity.setOrderInfo(mList.get(position).getOrder_id(),
                        mList.get(position).getGoods_id());

                shareAction(mList.get(position).getFenxiang_link()+"?goods_id="+mList.get(position).getGoods_id()+"&lm_store_num="+App.userLoginInfo.getLm_store_num(),
                        mList.get(position).getFenxiang_first_title(),
                        mList.get(position).getFenxiang_second_title(),mList.get(position).getFenxiang_image());

            }
        });

        viewHolder.order_list_pay = (Button) convertView.findViewById(R.id.order_list_pay);
        viewHolder.order_list_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payAgain(position);
            }

        });
        viewHolder.order_list_bottom = (LinearLayout) convertView
                .findViewById(R.id.order_list_bottom);
        // Only status tag 1 shows cancel and pay; every other tag hides both, which also resets a
        // recycled row that last showed an unpaid order.
        if (mList.get(position).getStatus_tag() == 1)// 未付款状态
        {
            viewHolder.shop_cancel_order.setVisibility(View.VISIBLE);
            viewHolder.order_list_pay.setVisibility(View.VISIBLE);

        } else {
            viewHolder.order_list_pay.setVisibility(View.GONE);
            viewHolder.shop_cancel_order.setVisibility(View.GONE);

        }

        // Total and item count share one line: total 99.00 and count 2 give ￥99.00   共2件.
        viewHolder.item_product_money.setText("￥" + "" + mList.get(position).getTotal_money()+"   共"+mList.get(position).getGoods_count()+"件");

        return convertView;
    }

    private class ViewHolder {
        private TextView order_number;
        private TextView shop_cancel_order;
        private ImageView order_list_img;
        private TextView share_textviw;
        private TextView order_list_title;
        private TextView order_list_status;
        private TextView item_product_money;
        private Button order_list_pay;
        private LinearLayout order_list_bottom;

    }

    /**
     * Sends client_id, token and order_id to goods/cancle_order. A response whose code equals
     * Status.SUCCESS posts a RefreshEvent so a subscriber can reload the list; any other code
     * shows the server msg as a toast. A malformed body is only printed, and onFailed and onError
     * do nothing, so those cases give the user no feedback.
     */
    private void cancleOrder(String order_id){
        final Map<String, String> parms = new HashMap<String, String>();
        parms.put("client_id", App.userLoginInfo.getClient_id());
        parms.put("token",App.userLoginInfo.getToken());
        parms.put("order_id",order_id);
        InterfaceServer.getInstance().sendPost(parms, "goods/cancle_order", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                try{
                    JSONObject jsonObject=new JSONObject(jsonStr);
                    int code= jsonObject.getInt("code");
                    String msg=jsonObject.getString("msg");
                    if (code== Status.SUCCESS){
                        EventBus.getDefault().post(new Status.RefreshEvent());
                    }else {
                        SDToast.showToast(msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Opens ShopWebActivity with the row's order id, goods id, count, total and out_explore
     * values, plus a from extra set to orderlist.
     */
    private void payAgain(int position) {

        Intent intent = new Intent();
        intent.setClass(context, ShopWebActivity.class);
        intent.putExtra("order_id", "" + mList.get(position).getOrder_id());
        intent.putExtra("goods_id", mList.get(position).getGoods_id());
        intent.putExtra("goods_count", mList.get(position).getGoods_count());
        intent.putExtra("total_moneyString", mList.get(position).getTotal_money());
        intent.putExtra("out_explore", mList.get(position).getOut_explore());
        intent.putExtra("from", "orderlist");
        context.startActivity(intent);
    }

    /**
     * Builds a web share card from the link, title, description and thumbnail URL, then opens the
     * share panel limited to WeChat chat and WeChat Moments, reporting results to shareListener.
     */
    private void shareAction(String webUrl,String title,String content,String iconUrl) {
        UMWeb web = new UMWeb(webUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(context, iconUrl));  //缩略图
        web.setDescription(content);//描述
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.WEIXIN_CIRCLE)//显示分享到微信平台，要分享到朋友圈，显示分享到朋友圈平台
                .setCallback(shareListener)//回调监听器
                .open();
    }

}
