/*
 * Shows a banner sized to the screen width, a two-column grid of team records and a list of rule
 * titles, all filled from one POST to lm/bisai_index. onCreate sets up the views and the adapter
 * over the shared mList first. getData then appends the response's records to mList, refreshes the
 * adapter and rebuilds the rule rows. Tapping a grid item opens LmdInviteListActivity with that
 * record's team_id and name as extras. The top-left image only finishes the activity.
 */
package cn.com.draroro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.RecycleActivityAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.InviteAct;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import java.util.ArrayList;
import java.util.List;

public class LmdInviteActivity extends BaseActivity{

    private ImageView img_top_left;
    private RecycleActivityAdapter mActivityAdapter;
    private RecyclerView recyclerview_activity;
    /**
     * Handed to the adapter by reference, and the click handler reads the same list by adapter
     * position, so both always see the same order.
     */
    private List<InviteAct.RecordBean> mList;
    private LinearLayout item_v2_store_viewgroup;
    private InviteAct mInviteAct;
    private Context mContext;
    private ImageView lmd_invite_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lmd_invite);
        // Set before init, because init passes mContext to the adapter and to the click intents.
        mContext = this;
        // init must run before getData, because the callback appends to mList and notifies
        // mActivityAdapter, and init creates both.
        init();
        getData();
    }


    private void init() {

        mList = new ArrayList<>();

        img_top_left = (ImageView) findViewById(R.id.img_top_left);

        img_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        item_v2_store_viewgroup = (LinearLayout) findViewById(R.id.item_v2_store_viewgroup);
        recyclerview_activity = (RecyclerView) findViewById(R.id.linear_recycler_activity);

        lmd_invite_top = (ImageView) findViewById(R.id.lmd_invite_top);


        setImgHeight();

        // Two columns stacked vertically; with nested scrolling disabled, the grid does not take
        // nested scroll events itself.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerview_activity.setLayoutManager(layoutManager);
        recyclerview_activity.setHasFixedSize(true);
        recyclerview_activity.setNestedScrollingEnabled(false);
        recyclerview_activity.setAdapter(mActivityAdapter);
        // On the first call the adapter is still null, so it is built over mList and given the
        // click listener; the else branch only refreshes an adapter that already exists.
        if (mActivityAdapter == null) {
            recyclerview_activity.setAdapter(mActivityAdapter = new RecycleActivityAdapter(mContext, mList));
            mActivityAdapter.setOnItemClickListener(new RecycleActivityAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // Maps the tapped child view back to its adapter index, which is also its
                    // index in mList.
                    int position = recyclerview_activity.getChildAdapterPosition(view);

                    Intent intent = new Intent();
                    intent.setClass(mContext, LmdInviteListActivity.class);
                    // These keys must match what LmdInviteListActivity reads: "team_id" and
                    // "team_name".
                    intent.putExtra("team_id", mList.get(position).getTeam_id());
                    intent.putExtra("team_name", mList.get(position).getName());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view) {

                }
            });
        } else {
            mActivityAdapter.notifyDataSetChanged();
        }
    }


    /***
     * 设置banner的高度
     */
    private void setImgHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Keeps height to width at 391:750 using integer division; a 1080 px wide screen gives
        // 1080*391/750 = 563 px.
        int bannerHeight = screenWidth * 391 / 750;
        // These params replace the banner's layout params, so their type has to match the banner's
        // parent layout.
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        lmd_invite_top.setLayoutParams(params);
    }


    private void getData() {
        InterfaceServer.getInstance().sendPost(null, "lm/bisai_index", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {

                String data = getResponseData(jsonStr);
                // code and msg are BaseActivity fields, checked only after getResponseData has
                // handled the raw string; any code other than success shows msg as a toast.
                if (code == Status.SUCCESS) {
                    final InviteAct act = gson.fromJson(data, InviteAct.class);
                    mInviteAct = act;

                    // Appends rather than replaces; getData is called once, from onCreate, so the
                    // list holds only this response.
                    mList.addAll(act.getRecord());

                    mActivityAdapter.notifyDataSetChanged();

                    // Clears the container first, so it holds exactly one row per rule title.
                    item_v2_store_viewgroup.removeAllViews();
                    Drawable drawablec = getResources().getDrawable(R.mipmap.yuandian_activity);
                    // One drawable is shared by every row, and its bounds are set to 15x15 px,
                    // because setCompoundDrawables draws nothing for a drawable without bounds.
                    drawablec.setBounds(0, 0, 15, 15);
                    for (int i = 0; i < act.getBisai_guize().size(); i++) {
                        TextView tv = getCustomView();
                        tv.setCompoundDrawablePadding(8);
                        tv.setCompoundDrawables(drawablec, null, null, null);
                        tv.setText(act.getBisai_guize().get(i).getTitle());
                        item_v2_store_viewgroup.addView(tv);
                    }

                } else {
                    SDToast.showToast(msg);
                }
            }

            // Failures and errors leave the screen unchanged and show no message.
            @Override
            public void onFailed(String jsonStr, int requestId) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Builds one rule row in 10sp white text at wrapped size; the plain ints passed to setMargins
     * and setPadding are pixels (8 px top margin, 6 px side padding).
     */
    private TextView getCustomView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        layoutParams.setMargins(0, 8, 0, 0);
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
        tv.setPadding(6, 0, 6, 0);
        tv.setLayoutParams(layoutParams);
        return tv;
    }
}
