/*
 * Lets the user pick a car brand from a list split into letter sections, and returns the choice to
 * the caller as the "brand" extra with RESULT_OK. onCreate sets up the views and an empty adapter,
 * then getBrand fetches the sections from util/get_haoserver_brand while a loading dialog shows.
 * On success the sections are appended to carBrandList, and setSectionCount records where each
 * letter's header row sits in the flat list; the side bar uses this to jump to a letter. The
 * all-brands button returns the fixed 不限品牌 label instead of a brand name.
 */
package cn.com.draroro.ui.carbrand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.ThreeLvAdapter;
import cn.com.draroro.ui.carbrand.threelevelmenu.mode.CarBrandModel;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.PinnedHeaderListView;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.SideBar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBrandMenuActivity extends BaseActivity {

    private SideBar sideBar;

    private TextView dialog;

    private PinnedHeaderListView mBrandListView;

    private List<CarBrandModel> carBrandList;

    private ThreeLvAdapter threeLvAdapter;

    private TextView allBrand;

    private String resultString;

    private boolean isScroll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify_header);
        initHeadView("选择品牌车系", true, false);
        initView();
        // Runs after initView, because the side bar listener scrolls mBrandListView, which
        // initView assigns.
        initSideView();
        getBrand();
    }

    private void initView() {

        allBrand = (TextView) findViewById(R.id.all_brand);

        allBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultString = "";
                resultString = "不限品牌";
                Intent intent = new Intent();
                intent.putExtra("brand", resultString);
                setResult(RESULT_OK, intent);
                CarBrandMenuActivity.this.finish();
            }
        });

        mBrandListView = (PinnedHeaderListView) findViewById(R.id.classify_mainlist);
        initData();
    }

    private void initSideView() {

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = -1;
                // A letter that is not in the map, or any letter touched before the data arrives,
                // leaves position at -1, so the list does not move.
                if (countMap.get(s) != null) {
                    Integer i = countMap.get(s);
                    Integer wrapperi = new Integer(i);
                    position = wrapperi;
                }

                if (position != -1) {
                    mBrandListView.setSelection(position);
                }

            }
        });

    }


    /**
     * Maps each section letter to the flat list index of that section's header row;
     * setSectionCount fills it.
     */
    Map<String, Integer> countMap = new HashMap<String, Integer>();

    /**
     * Running flat index carried from one section to the next; it starts at 0 and only
     * setSectionCount advances it.
     */
    int currentCount = 0;

    public void initData() {


        carBrandList = new ArrayList<>();
        threeLvAdapter = new ThreeLvAdapter(CarBrandMenuActivity.this, carBrandList);
        mBrandListView.setAdapter(threeLvAdapter);

        mBrandListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {

                resultString = "";
                // PinnedHeaderListView passes section as the index into carBrandList and position
                // as the index into that section's data list.
                resultString = carBrandList.get(section).getData().get(position).getBrand_name();
                Intent intent = new Intent();
                intent.putExtra("brand", resultString);
                setResult(RESULT_OK, intent);
                finish();


            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
    }

    private void getBrand() {

        // Shown here and dismissed in each of the three callbacks, so every outcome closes it.
        mLoading.show();

        InterfaceServer.getInstance().sendPost(null, "util/get_haoserver_brand", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mLoading.dismiss();
                final String jstr = getResponseDataList(jsonStr);
                // Any code other than success only closes the loading dialog; the list stays empty
                // and no message is shown.
                if (code == Status.SUCCESS) {
                    List<CarBrandModel> carBrandModelList = gson.fromJson(jstr, new TypeToken<List<CarBrandModel>>() {
                    }.getType());

                    carBrandList.addAll(carBrandModelList);
                    threeLvAdapter.notifyDataSetChanged();
                    // Must come after addAll, because it walks carBrandList to compute the header
                    // positions.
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


    //记录每个字母分组在列表中的起始位置
    private void setSectionCount() {
        for (int i = 0; i < carBrandList.size(); i++) {
            // If two sections share a letter, the later section's index overwrites the earlier
            // one.
            countMap.put(carBrandList.get(i).getBrand_letter(), currentCount);

            // The +1 counts the section's own header row. For example, if A has 3 brands and B has
            // 2, A maps to 0, B to 4 and the next letter to 7.
            currentCount = currentCount + carBrandList.get(i).getData().size() + 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
