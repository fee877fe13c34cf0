/*
 * Shows repayment-plan photos in a three-column vertical grid and opens a photo viewer when one is
 * tapped. onCreate sets the header, builds the grid in initView, and then calls getImgDatas, which
 * turns the "photo_list" extra into a list through ImageUtil.getPicList and binds it with
 * GridPhotoAdapter. Each tap passes the tapped position and the unsplit extra on to
 * PhotoviewRepayActivity.
 */
package cn.com.draroro.ui.mortgage;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.draroro.R;
import cn.com.draroro.adapter.GridPhotoAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.ui.PhotoviewRepayActivity;
import cn.com.draroro.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MorRepayPlanActivity extends BaseActivity {

    private RecyclerView recyclerview;
    private GridPhotoAdapter mAdapter;
    private CoordinatorLayout coordinatorLayout;
    private GridLayoutManager mLayoutManager;
    private List<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mor_repay_plan);
        initHeadView("还款计划", true, false);
        initView();
        getImgDatas();
    }

    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.grid_recycler);
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
    }

    private void getImgDatas() {
        images = new ArrayList<>();
        String mUrls = getIntent().getStringExtra("photo_list");
        images = ImageUtil.getPicList(mUrls);
        // mAdapter is null on the call from onCreate, so the adapter and its click listener are
        // created on that call.
        if (mAdapter == null) {
            mAdapter = new GridPhotoAdapter(this, images);
            recyclerview.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new GridPhotoAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The index is the tapped view's adapter position, and the viewer receives the
                    // unsplit photo_list string with it, so the index refers to the list as
                    // produced from that same string.
                    int position = recyclerview.getChildAdapterPosition(view);
                    Intent intent = new Intent();
                    intent.setClass(MorRepayPlanActivity.this, PhotoviewRepayActivity.class);
                    intent.putExtra("photo_list", mUrls);
                    intent.putExtra("photo_index", position);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view) {
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
