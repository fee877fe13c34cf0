/*
 * Binds a list of store service orders to list rows and wires up each row's action buttons.
 * getView fills a row's texts from the order at that position, attaches click handlers, then picks
 * which of five buttons to show from the order's status code. Cancel passes the order id to
 * cancelOrder, which posts it with the logged-in user's credentials and, on a success code, posts
 * a RefreshEvent on the default EventBus so a subscriber can reload the list. Pay and comment open
 * other screens and pass the order's fields as string extras.
 */
package cn.com.draroro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.model.v2.ActivityOrder;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.v2.store.StorePayWebActivity;
import cn.com.draroro.ui.v2.store.SubmitCommitActivity;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreServiceOrderAdapter extends BaseAdapter  {
    private Context context;
    /**
     * Shared by all getView calls and overwritten on each one, so it only means something during
     * the current bind; the click listeners never read it.
     */
    private ViewHolder viewHolder;
    /**
     * Kept by reference, so changes to the caller's list show up once the adapter is told the data
     * changed.
     */
    private List<ActivityOrder.OrdersBean> mList;

    public StoreServiceOrderAdapter(Context context, List<ActivityOrder.OrdersBean> list) {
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
        // The row's position doubles as its id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is kept only when a new row is inflated;
        // for a recycled row it is replaced by the holder stored in that row's tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_service, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are found again on every bind, so the holder only groups the current row's views
        // and does not save lookups.
        viewHolder.service_order_number = (TextView) convertView.findViewById(R.id.service_order_number);
        viewHolder.service_order_number.setText("订单编号:" + mList.get(position).getActivity_order_id());
        viewHolder.service_order_status_desc = (TextView) convertView.findViewById(R.id.service_order_status_desc);
        viewHolder.service_order_status_desc.setText(mList.get(position).getStatus_tag());

        viewHolder.service_order_title = (TextView) convertView.findViewById(R.id.service_order_title);
        viewHolder.service_order_title.setText(mList.get(position).getActivity_name());
        viewHolder.service_order_count = (TextView) convertView.findViewById(R.id.service_order_count);
        // Quantity gets an "x" prefix, so a count of 2 shows "x2".
        viewHolder.service_order_count.setText("x" + mList.get(position).getActivity_count());
        viewHolder.service_order_price = (TextView) convertView.findViewById(R.id.service_order_price);
        viewHolder.service_order_price.setText("￥" + mList.get(position).getTotal_amount());

        viewHolder.service_order_cancel = (TextView) convertView.findViewById(R.id.service_order_cancel);
        // Listeners are replaced on every bind, so a recycled row's buttons always act on the
        // order at the position it was last bound to.
        viewHolder.service_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消订单：
                cancelOrder(mList.get(position).getActivity_order_id());
            }
        });

        viewHolder.service_order_pay = (TextView) convertView.findViewById(R.id.service_order_pay);
        viewHolder.service_order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StorePayWebActivity.class);
                // Concatenating with "" turns each value into a String whatever the getter
                // returns, and a null becomes the text "null".
                intent.putExtra("activity_order_id", "" + mList.get(position).getActivity_order_id());
                intent.putExtra("activity_sum_money", "" + mList.get(position).getTotal_amount());
                // Tells the pay screen that the request came from the personal ("Me") section.
                intent.putExtra("from", "personal");//来自于“我”
                context.startActivity(intent);
            }
        });

        viewHolder.service_order_comment = (TextView) convertView.findViewById(R.id.service_order_comment);
        viewHolder.service_order_comment.setText(mList.get(position).getComment_button_text());
        viewHolder.service_order_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service status must not be null. Only "y", which marks an order already used
                // in store, opens the review screen with the order's name, id, reward texts and
                // popup fields; any other value shows a toast.
                if (mList.get(position).getService_status().equals("y")) {
                    Intent intent = new Intent();
                    intent.setClass(context, SubmitCommitActivity.class);
                    intent.putExtra("activity_order_name", "" + mList.get(position).getActivity_name());
                    intent.putExtra("activity_order_id", "" + mList.get(position).getActivity_order_id());
                    intent.putExtra("comment_money_desc_first", "" + mList.get(position).getComment_money_desc_first());
                    intent.putExtra("comment_money_desc_two", "" + mList.get(position).getComment_money_desc_two());
                    intent.putExtra("comment_money_desc_three", "" + mList.get(position).getComment_money_desc_three());
                    intent.putExtra("finish_commment_popup", "" + mList.get(position).getFinish_commment_popup());
                    intent.putExtra("comment_popup_image_url", "" + mList.get(position).getComment_popup_image_url());
                    context.startActivity(intent);
                } else {
                    SDToast.showToast("本订单未到店消费，暂无法评价!");
                }
            }
        });

        viewHolder.service_order_pay_gray = (TextView) convertView.findViewById(R.id.service_order_pay_gray);
        // The gray buttons only show a toast saying the step is already done.
        viewHolder.service_order_pay_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDToast.showToast("该订单已经支付");
            }
        });


        viewHolder.service_order_comment_gray = (TextView) convertView.findViewById(R.id.service_order_comment_gray);
        viewHolder.service_order_comment_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDToast.showToast("该订单已经评论");
            }
        });

        // The status must not be null. "1" shows cancel and pay, "2" shows comment, "3" shows the
        // gray pay button and "4" shows the gray comment button, hiding the rest in each case; any
        // other value leaves each button as the inflated layout or the last bind of this recycled
        // row left it.
        if (mList.get(position).getStatus().equals("1")) {//1未支付
            viewHolder.service_order_cancel.setVisibility(View.VISIBLE);
            viewHolder.service_order_pay.setVisibility(View.VISIBLE);
            viewHolder.service_order_comment.setVisibility(View.GONE);
            viewHolder.service_order_pay_gray.setVisibility(View.GONE);
            viewHolder.service_order_comment_gray.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus().equals("2")) {//2未使用
            viewHolder.service_order_cancel.setVisibility(View.GONE);
            viewHolder.service_order_pay.setVisibility(View.GONE);
            viewHolder.service_order_comment.setVisibility(View.VISIBLE);
            viewHolder.service_order_pay_gray.setVisibility(View.GONE);
            viewHolder.service_order_comment_gray.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus().equals("3")) {//3未评论
            viewHolder.service_order_cancel.setVisibility(View.GONE);
            viewHolder.service_order_pay.setVisibility(View.GONE);
            viewHolder.service_order_comment.setVisibility(View.GONE);
            viewHolder.service_order_pay_gray.setVisibility(View.VISIBLE);
            viewHolder.service_order_comment_gray.setVisibility(View.GONE);
        } else if (mList.get(position).getStatus().equals("4")) {//4已完结
            viewHolder.service_order_cancel.setVisibility(View.GONE);
            viewHolder.service_order_pay.setVisibility(View.GONE);
            viewHolder.service_order_comment.setVisibility(View.GONE);
            viewHolder.service_order_pay_gray.setVisibility(View.GONE);
            viewHolder.service_order_comment_gray.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Sends the cancel request for one order, using the client id and token from
     * App.userLoginInfo, which must already be set.
     */
    private void cancelOrder(String oid) {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", App.userLoginInfo.getClient_id());
        params.put("token", App.userLoginInfo.getToken() + "");
        params.put("activity_order_id", oid + "");
        InterfaceServer.getInstance().sendPost(params, "mendian/cancle_mendian_order", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // The server's msg is shown whatever the result code, so failed cancels also
                    // reach the user.
                    SDToast.showToast(jsonObject.getString("msg"));
                    if (jsonObject.getInt("code") == Status.SUCCESS) {
                        // Only a success code triggers the refresh, so the list is reloaded only
                        // after a real cancel.
                        EventBus.getDefault().post(new Status.RefreshEvent());
                    }
                } catch (JSONException e) {
                }
            }

            // Failed and errored requests, like a reply that fails to parse as JSON, end silently
            // with no toast and no refresh.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Holds the views of one row; it is attached as the row's tag when the row is inflated.
     */
    private class ViewHolder {
        private TextView service_order_number, service_order_status_desc,
                service_order_title, service_order_count, service_order_price,
                service_order_cancel, service_order_pay, service_order_comment,
                service_order_pay_gray, service_order_comment_gray;

        private ImageView order_list_img;
    }
}
