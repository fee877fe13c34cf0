/*
 * Shows an order's progress as a vertical timeline built from a server response. initView reads
 * the launching intent's extras and chooses one of two POST endpoints based on the "from" extra,
 * sending only the order id. A success response is parsed into MorSchedule, and the matching
 * content builder clears the container and inflates one row per status entry. Each row's icon,
 * dot, connector lines and text colour come from the entry's key and whether its status is "y".
 * Failures and non-success codes only raise a toast.
 */
package cn.com.draroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.MorSchedule;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.util.HashMap;
import java.util.Map;

public class ScheduleActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; the view-building helpers take their context as a
     * parameter and are passed this directly.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first so that the later findViewById(R.id.schedule_view_group) in
        // the content builders finds the container.
        setContentView(R.layout.activity_schedule);
        //订单进度
        initHeadView("订单进度",true,false);
        mContext = this;
        // initView starts the network request, so it runs last, after the content view exists.
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The launching intent must carry a "from" extra, because equals is called on it directly;
        // "protect" selects getBaoxian and any other value selects getSchedule.
        String from = intent.getStringExtra("from");
        // order_id goes into the request map unchanged; nothing here checks that it is present.
        String order_id = intent.getStringExtra("order_id");
        if(from.equals("protect")){
            getBaoxian(order_id);
        }else{
            getSchedule(order_id);
        }

    }

    //获取保险订单进度
    private void getBaoxian(String order_id) {

        // Only order_id is sent; the endpoint path given to sendPost decides which status list
        // comes back.
        Map<String,String>parms=new HashMap<String,String>();
        parms.put("order_id",order_id);


        // Only a success code rebuilds the rows; every other outcome just shows a toast and leaves
        // the current rows in place.
        InterfaceServer.getInstance().sendPost(parms, "baoxian/status_list", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                //-----请求网络的结果-----------
                String json = getResponseData(jsonStr);
                // code and msg are read right after getResponseData runs, so this branch depends
                // on what that call leaves in them for this response; a non-SUCCESS code shows the
                // server's msg.
                if (code == Status.SUCCESS) {
                    //请求成功
                    MorSchedule model = gson.fromJson(json, MorSchedule.class);
                    // Parsed into the same MorSchedule model as getSchedule, but drawn with
                    // setBaoXianStepView, which maps keys 1 to 9 instead of 1 to 7.
                    createBaoXianContentView(model);

                } else {
                    //请求失败
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String json, int requestId) {
                // onFailed and onError show fixed messages and ignore the body and reason they
                // receive.
                SDToast.showToast("请求失败");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("网络异常");
            }

        });
    }

    /**
     * 获取信审进度
     * */
    private void getSchedule(String order_id) {

        Map<String,String>parms=new HashMap<String,String>();
        parms.put("order_id",order_id);


        // Same request shape as getBaoxian; only the endpoint path and the row renderer chosen on
        // success differ.
        InterfaceServer.getInstance().sendPost(parms, "jingrong/status_list_two", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                //-----请求网络的结果-----------
                String json = getResponseData(jsonStr);
                if (code == Status.SUCCESS) {
                    //请求成功
                    MorSchedule model = gson.fromJson(json, MorSchedule.class);
                    // createContentView styles rows through setStepView, whose keys 1 to 7 each
                    // have their own icon set.
                    createContentView(model);

                } else {
                    //请求失败
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String json, int requestId) {
                SDToast.showToast("请求失败");
            }

            @Override
            public void onError(String reason) {
                SDToast.showToast("网络异常");
            }

        });


    }


    /**
     * Rebuilds the timeline from the model's status list: one inflated row per entry in list
     * order, or a single placeholder row when the list is empty.
     */
    private void createContentView(MorSchedule mMorSchedule) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.schedule_view_group);
        // Clears existing rows so a rebuild never appends to an earlier timeline.
        viewGroup.removeAllViews();
        View contentView;
        // In the empty case only the placeholder text is set; icon, dot, lines and text colour
        // stay as the inflated layout defines them.
        if (mMorSchedule.getStatus_arr().size() == 0) {
            contentView = getCustomView(this);
            TextView contentTxt = (TextView) contentView.findViewById(R.id.item_schedule_txt);
            contentTxt.setText("暂无进度记录");
            viewGroup.addView(contentView);
        } else {
            // Rows are added in list order, so the server's order is the top-to-bottom order on
            // screen; the first and last connector lines are hidden by key, not by position in the
            // list.
            for (int i = 0; i < mMorSchedule.getStatus_arr().size(); i++) {
                contentView = getCustomView(this);
                ImageView image = (ImageView) contentView.findViewById(R.id.item_schedule_img);
                ImageView dot_img = (ImageView) contentView.findViewById(R.id.sch_dot);
                View top = contentView.findViewById(R.id.sch_top_line);
                View bottom = contentView.findViewById(R.id.sch_bottom_line);
                TextView contentTxt = (TextView) contentView.findViewById(R.id.item_schedule_txt);
                // setStepView changes images, visibility and colour but never text, so setting the
                // title afterwards does not conflict with it.
                setStepView(mMorSchedule, i, image,dot_img,top,bottom, contentTxt);
                contentTxt.setText(mMorSchedule.getStatus_arr().get(i).getTitle());
                viewGroup.addView(contentView);
            }
        }
    }

    /**
     * Inflates one fresh row. With no parent given, the XML root's layout attributes are not
     * applied, so match-parent params are attached here before the caller adds the row.
     */
    private View getCustomView(Context mContext) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_view, null, false);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Styles the row for entry num: the key picks the step's icon pair and which connector lines
     * show, and status "y" switches to the highlighted icon, the step-specific dot and black text;
     * any other status uses the plain icon and the shared ic_dot.
     */
    private void setStepView(MorSchedule mMorSchedule, int num, ImageView image,ImageView dot_img, View top, View bottom, TextView contentTextView) {
        MorSchedule.StatusArrBean mStatusArr = mMorSchedule.getStatus_arr().get(num);
        // Example: entries with keys 1, 3, 4 and statuses y, y, n give a first row with its top
        // line hidden, icon_pre_submit and black text; a middle row with both lines and
        // icon_pre_adopt; and a last row with its bottom line hidden, icon_nor_fail, ic_dot and
        // the layout's text colour. A key with no case leaves the row as inflated.
        switch (mStatusArr.getKey()) {
            case 1:
                top.setVisibility(View.INVISIBLE);
                bottom.setVisibility(View.VISIBLE);
                // equals is called on the status, so each entry needs a non-null status; only the
                // exact lowercase "y" counts as reached.
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_submit);
                    dot_img.setImageResource(R.mipmap.yuandian_submit);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_submit);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 2:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_handle);
                    dot_img.setImageResource(R.mipmap.yuandian_handle);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_handle);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 3:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_adopt);
                    dot_img.setImageResource(R.mipmap.yuandian_adopt);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_adopt);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 4:
                top.setVisibility(View.VISIBLE);
                // Both key 4 and key 7 hide the bottom connector, so either one ends the line
                // visually.
                bottom.setVisibility(View.INVISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_fail);
                    dot_img.setImageResource(R.mipmap.yuandian_fail);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_fail);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 5:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_sign_acontract);
                    dot_img.setImageResource(R.mipmap.yuandian_contract);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_sign_acontract);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 6:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_loan);
                    dot_img.setImageResource(R.mipmap.yuandian_loan);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_loan);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 7:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.INVISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_deal);
                    dot_img.setImageResource(R.mipmap.yuandian_deal);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_deal);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
        }

    }

    /**
     * Same structure as createContentView except that rows are styled with setBaoXianStepView;
     * changes to how rows are built have to be made in both methods.
     */
    private void createBaoXianContentView(MorSchedule mMorSchedule) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.schedule_view_group);
        viewGroup.removeAllViews();
        View contentView;
        if (mMorSchedule.getStatus_arr().size() == 0) {
            contentView = getCustomView(this);
            TextView contentTxt = (TextView) contentView.findViewById(R.id.item_schedule_txt);
            contentTxt.setText("暂无进度记录");
            viewGroup.addView(contentView);
        } else {
            for (int i = 0; i < mMorSchedule.getStatus_arr().size(); i++) {
                contentView = getCustomView(this);
                ImageView image = (ImageView) contentView.findViewById(R.id.item_schedule_img);
                ImageView dot_img = (ImageView) contentView.findViewById(R.id.sch_dot);
                View top = contentView.findViewById(R.id.sch_top_line);
                View bottom = contentView.findViewById(R.id.sch_bottom_line);
                TextView contentTxt = (TextView) contentView.findViewById(R.id.item_schedule_txt);
                setBaoXianStepView(mMorSchedule, i, image,dot_img,top,bottom, contentTxt);
                contentTxt.setText(mMorSchedule.getStatus_arr().get(i).getTitle());
                viewGroup.addView(contentView);
            }
        }
    }

    /**
     * Variant of setStepView for the getBaoxian timeline: it recognises keys 1 to 9, hides the top
     * connector only for key 1, and hides the bottom connector for keys 5 and 9.
     */
    private void setBaoXianStepView(MorSchedule mMorSchedule, int num, ImageView image,ImageView dot_img, View top, View bottom, TextView contentTextView) {
        MorSchedule.StatusArrBean mStatusArr = mMorSchedule.getStatus_arr().get(num);
        // Keys outside 1 to 9 match no case, so such a row keeps the layout's default icon, dot,
        // line visibility and text colour, showing only its title.
        switch (mStatusArr.getKey()) {
            case 1:
                top.setVisibility(View.INVISIBLE);
                bottom.setVisibility(View.VISIBLE);
                // The same "y" rule as setStepView applies: a highlighted icon, the step's own dot
                // and black text, otherwise the plain icon with ic_dot.
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_submit);
                    dot_img.setImageResource(R.mipmap.yuandian_submit);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_submit);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 2:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_handle);
                    dot_img.setImageResource(R.mipmap.yuandian_handle);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_handle);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 3:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_chujujiage);
                    dot_img.setImageResource(R.mipmap.dot_chujujiage);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_chujujiage);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 4:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_tongyigoumai);
                    dot_img.setImageResource(R.mipmap.tongyigoumai);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_tongyigoumai);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 5:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.INVISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_maijiafukuan);
                    dot_img.setImageResource(R.mipmap.maijiayifukuan);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_maijiafukuan);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 6:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    // Keys 5 and 6 draw the same icon and dot pair; they differ only in whether
                    // the bottom connector is shown.
                    image.setImageResource(R.mipmap.icon_pre_maijiafukuan);
                    dot_img.setImageResource(R.mipmap.maijiayifukuan);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_maijiafukuan);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 7:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_chujubaodan);
                    // Key 7 uses its own chujubaodan icons but takes its highlighted dot from the
                    // loan set used by setStepView.
                    dot_img.setImageResource(R.mipmap.yuandian_loan);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_chujubaodan);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 8:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    image.setImageResource(R.mipmap.icon_pre_youjizhong);
                    dot_img.setImageResource(R.mipmap.youjizhong);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_youjizhong);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
            case 9:
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.INVISIBLE);
                if (mStatusArr.getStatus().equals("y")) {
                    // Key 9 uses the same deal icons and dot as key 7 in setStepView, so both
                    // timelines end on the same images.
                    image.setImageResource(R.mipmap.icon_pre_deal);
                    dot_img.setImageResource(R.mipmap.yuandian_deal);
                    contentTextView.setTextColor(getResources().getColor(R.color.black));
                } else {
                    image.setImageResource(R.mipmap.icon_nor_deal);
                    dot_img.setImageResource(R.mipmap.ic_dot);
                }
                break;
        }
    }
}
