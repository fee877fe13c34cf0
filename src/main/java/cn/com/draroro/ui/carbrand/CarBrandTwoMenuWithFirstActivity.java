/*
 * Runs a two-step car brand then series picker whose answer is one string returned to the calling
 * activity. onCreate builds the views and adapters, wires the side letter bar, then loads the
 * brand sections once; each letter's starting row is recorded in countMap so a touched letter can
 * scroll the list. Tapping a brand stores its name with a trailing dash in resultString1, reveals
 * the right-hand layout and requests that brand's series into it, which slide in once the data
 * arrives. Tapping a series appends its name to that prefix and finishes with RESULT_OK under the
 * extra "result".
 */
package cn.com.draroro.ui.carbrand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.ThreeLv2Adapter;
import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.ThreeLvAdapter;
import cn.com.draroro.ui.carbrand.threelevelmenu.mode.CarBrandModel;
import cn.com.draroro.ui.carbrand.threelevelmenu.mode.SecCarBrandModel;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.PinnedHeaderListView;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.SideBar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌车系二级联动
 */
public class CarBrandTwoMenuWithFirstActivity extends BaseActivity {
    /**
     * Tags for lvShow; only LV1_ONCLICK and LV1_CHANGE_ONCLICK select a branch there, and any
     * other value does nothing.
     */
    private static final int LV1_ONCLICK = 1;
    private static final int LV2_ONCLICK = 2;
    private static final int LV1_CHANGE_ONCLICK = 3;

    private PinnedHeaderListView mBrandListView, mBrand2ListView;
    private LinearLayout lv2Layout;

    private ThreeLvAdapter threeLvAdapter;
    private ThreeLv2Adapter threeLv2Adapter;

    private List<CarBrandModel> carBrandList;
    private List<SecCarBrandModel> mSecCarBrandModelList;

    private SideBar sideBar;
    private TextView dialog, allBrand;

    private boolean isScroll = true;

    /**
     * resultString1 holds the chosen brand name plus "-" until another brand is tapped;
     * resultString2 joins that prefix with a series name and is the value returned.
     */
    private String resultString1, resultString2;

    /**
     * Maps a section letter to the flat row of that section's header in the brand list;
     * currentCount is the running row total used while filling it.
     */
    Map<String, Integer> countMap = new HashMap<String, Integer>();
    int currentCount = 0;

    /**
     * Order matters: initView must find the lists and install their adapters before getBrand's
     * callback adds rows and notifies threeLvAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify_header);
        initHeadView("选择品牌车系", true, false);

        initView();
        initSideView();

        getBrand();
    }


    private void initView() {
        allBrand = (TextView) findViewById(R.id.all_brand);
        allBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultString1 = "";
                // The all-brands entry skips both lists and returns a fixed label instead of a
                // brand-series string.
                resultString1 = "不限品牌";
                Intent intent = new Intent();
                intent.putExtra("result", resultString1);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mBrandListView = (PinnedHeaderListView) findViewById(R.id.classify_mainlist);
        mBrand2ListView = (PinnedHeaderListView) findViewById(R.id.classify_morelist);
        lv2Layout = (LinearLayout) findViewById(R.id.classify_lv2_layout);
        initData();
    }

    private void initSideView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position;
                // A letter with no brand section has no entry, so the touch leaves the list where
                // it is.
                if (countMap.get(s) != null) {
                    Integer i = countMap.get(s);
                    Integer wrapperi = new Integer(i.intValue());
                    position = wrapperi;
                } else {
                    position = -1;
                }
                if (position != -1) {
                    mBrandListView.setSelection(position);
                }
            }
        });
    }

    /**
     * Both lists are handed to their adapters here; the network callbacks later only add to or
     * clear these same list objects and then call notifyDataSetChanged, never assigning new lists.
     */
    public void initData() {
        carBrandList = new ArrayList<>();
        mSecCarBrandModelList = new ArrayList<>();

        threeLvAdapter = new ThreeLvAdapter(this, carBrandList);
        mBrandListView.setAdapter(threeLvAdapter);

        threeLv2Adapter = new ThreeLv2Adapter(this, mSecCarBrandModelList);
        mBrand2ListView.setAdapter(threeLv2Adapter);

        mBrandListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section,
                                    int position, long id) {
                resultString1 = "";
                // section picks the letter group and position the brand within it; the "-"
                // separates the brand from the series name added later.
                resultString1 = carBrandList.get(section).getData().get(position).getBrand_name()+"-";
                // Loads this brand's series by id; the right list is emptied first, so an earlier
                // brand's series never mix with the new ones.
                getSecBrand(carBrandList.get(section).getData().get(position).getBrand_id());
                // Shows the right-hand layout at once without animation; the animated reveal comes
                // from getSecBrand's success callback.
                lvShow(LV1_CHANGE_ONCLICK);
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });

        mBrand2ListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section,
                                    int position, long id) {
                // Example: brand X picked earlier leaves resultString1 as "X-", and series Y here
                // makes "X-Y", the single value returned.
                resultString2 = resultString1 + mSecCarBrandModelList.get(section).getData().get(position).getSec_brand_name();
                Intent intent = new Intent();
                intent.putExtra("result", resultString2);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });
    }


    private void getBrand() {
        InterfaceServer.getInstance().sendPost(null, "util/get_haoserver_brand", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mLoading.dismiss();
                String jstr = getResponseDataList(jsonStr);
                // Rows are parsed and added only on success; otherwise the brand list stays empty
                // and countMap gets no entries, so the side bar does nothing.
                if (code == Status.SUCCESS) {
                    List<CarBrandModel> carBrandModelList = gson.fromJson(jstr, new TypeToken<List<CarBrandModel>>() {
                    }.getType());
                    carBrandList.addAll(carBrandModelList);
                    threeLvAdapter.notifyDataSetChanged();
                    // Runs after the rows are in carBrandList, since each letter's row is derived
                    // from the section sizes.
                    setSectionCount();
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mLoading.dismiss();
            }

            @Override
            public void onError(String reason) {
                mLoading.dismiss();
            }
        });
    }

    /**
     * The list is cleared and the adapter notified before the request, so stale series vanish even
     * if the request fails.
     */
    private void getSecBrand(String bid) {
        mSecCarBrandModelList.clear();
        threeLv2Adapter.notifyDataSetChanged();
        Map<String, String> parms = new HashMap<>();
        parms.put("brand_id", bid + "");
        mLoading.show();
        InterfaceServer.getInstance().sendPost(parms, "util/get_haoserver_secbrand", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mLoading.dismiss();
                String jstr = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<SecCarBrandModel> model = gson.fromJson(jstr, new TypeToken<List<SecCarBrandModel>>() {
                    }.getType());
                    mSecCarBrandModelList.addAll(model);
                    threeLv2Adapter.notifyDataSetChanged();
                    // Once the series are in, LV1_ONCLICK keeps the layout visible and attaches
                    // the slide-in layout animation.
                    lvShow(LV1_ONCLICK);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mLoading.dismiss();
            }

            @Override
            public void onError(String reason) {
                mLoading.dismiss();
            }
        });
    }

    /**
     * Each section takes one header row plus one row per item. Example: A with 3 brands then B
     * with 2 give A→0 and B→4, leaving currentCount at 7; a letter repeated in the data keeps only
     * its last section's row.
     */
    private void setSectionCount() {
        for (int i = 0; i < carBrandList.size(); i++) {
            countMap.put(carBrandList.get(i).getBrand_letter(), currentCount);
            currentCount += carBrandList.get(i).getData().size() + 1;
        }
    }

    /**
     * 设置ListView可见并设置动画
     */
    private void lvShow(int tag) {
        switch (tag) {
            case LV1_ONCLICK:
                lv2Layout.setVisibility(View.VISIBLE);
                animationForListView(lv2Layout);
                break;
            case LV1_CHANGE_ONCLICK:
                lv2Layout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置listview出现的动画
     *
     * @param layout 列表布局
     */
    private void animationForListView(LinearLayout layout) {
        // Animates the layout's children with enter_right; ORDER_REVERSE starts the last child
        // first, and setDelay(1f) makes each next child wait one full animation duration, the
        // delay being a fraction of that duration.
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.enter_right);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_REVERSE);
        lac.setDelay(1f);
        layout.setLayoutAnimation(lac);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
