/*
 * Lets the user pick a car brand and then one of its series from two linked pinned-header lists,
 * returning the series name to the calling activity. The all-brand view instead returns a fixed
 * no-limit label. onCreate wires the views and adapters, then loads brands; a brand click clears
 * and refetches the series list, and a series click returns that series. The side bar scrolls the
 * brand list using group start positions computed after brands load.
 */
package cn.com.draroro.ui.carbrand;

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

public class CarBrandTwoMenuActivity extends BaseActivity {

    /**
     * Tags for lvShow: 1 after series data arrives and 3 right after a brand click; 2 has no
     * effect on this screen.
     */
    private static final int LV1_CHANGE_ONCLICK = 3;
    private static final int LV1_ONCLICK = 1;
    private static final int LV2_ONCLICK = 2;
    private ThreeLvAdapter threeLvAdapter;
    private TextView dialog;
    private SideBar sideBar;
    private PinnedHeaderListView mBrandListView;
    private PinnedHeaderListView mBrand2ListView;
    private LinearLayout lv2Layout;

    private ThreeLv2Adapter threeLv2Adapter;

    private List<CarBrandModel> carBrandList;

    /**
     * Text returned under "result": either the fixed no-limit label or the chosen series name.
     */
    private String resultString;
    private TextView allBrand;

    //lv2点击状态
    private boolean isScroll = true;

    private List<SecCarBrandModel> mSecCarBrandModelList;

    /**
     * initView runs initData, which creates the lists and adapters that the side bar and the brand
     * callback use, so getBrand comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify_header);
        initHeadView("选择品牌车系",true,false);

        initView();
        initSideView();
        getBrand();
    }

    //数据总条目，用来进行word排序
    Map<String,Integer> countMap=new HashMap<String,Integer>();
    /**
     * Running flat position for setSectionCount; it starts at 0 and carries over between calls, so
     * countMap matches the first brand load.
     */
    int currentCount=0;


    private void initView() {
        allBrand = (TextView) findViewById(R.id.all_brand);

        allBrand.setOnClickListener(new View.OnClickListener() {
            // Returns the fixed "不限品牌" label as "result" with RESULT_OK and closes; it needs no
            // list data, so it works even before brands load.
            @Override
            public void onClick(View view) {
                resultString = "";
                resultString = "不限品牌";
                Intent intent=new Intent();
                intent.putExtra("result", resultString);
                setResult(RESULT_OK, intent);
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

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            // Scrolls the brand list to the start of the touched letter's group; letters missing
            // from countMap, including any letter touched before brands load, leave the list as it
            // is.
            @Override
            public void onTouchingLetterChanged(String s) {
                int position=-1;
                //该字母首次出现的位置
                if(countMap.get(s)!=null){
                    Integer i=countMap.get(s);
                    Integer wrapperi=new Integer(i);
                    position=wrapperi.intValue();
                }
                if(position!=-1){
                    mBrandListView.setSelection(position);
                }
            }
        });
    }


    /**
     * The lists are handed to the adapters here, so later code must add to or clear these same
     * instances for the adapters to see changes.
     */
    public void initData() {
        carBrandList = new ArrayList<>();
        mSecCarBrandModelList = new ArrayList<>();

        threeLvAdapter = new ThreeLvAdapter(this, carBrandList);
        mBrandListView.setAdapter(threeLvAdapter);

        threeLv2Adapter = new ThreeLv2Adapter(this, mSecCarBrandModelList);
        mBrand2ListView.setAdapter(threeLv2Adapter);

        mBrandListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            // Requests the clicked brand's series and shows the series column at once; the brand
            // name itself is not kept for the result.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int section, int position, long id) {
                getSecBrand(carBrandList.get(section).getData().get(position).getBrand_id());
                lvShow(LV1_CHANGE_ONCLICK);
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                                       int section, long id) {
            }
        });


        mBrand2ListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            // Only the series name is returned; no id or brand name goes into the intent.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                resultString = "";
                resultString = mSecCarBrandModelList.get(section).getData().get(position).getSec_brand_name();
                Intent intent=new Intent();
                intent.putExtra("result", resultString);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });


    }

    /**
     * Loads every brand with no parameters. On success it appends them, notifies the adapter and
     * builds the letter index; on failure or error the brand list stays empty.
     */
    private void getBrand() {
        InterfaceServer.getInstance().sendPost(null, "util/get_haoserver_brand", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mLoading.dismiss();
                String jstr = getResponseDataList(jsonStr);

                if (code == Status.SUCCESS) {
                    List<CarBrandModel> carBrandModelList = gson.fromJson(jstr, new TypeToken<List<CarBrandModel>>() {
                    }.getType());

                    carBrandList.addAll(carBrandModelList);
                    threeLvAdapter.notifyDataSetChanged();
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
     * Clears the series list and notifies the adapter before the request, so the old brand's
     * series vanish at once. On success it refills the list and lvShow(1) animates the column in;
     * on failure the column stays empty.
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
     * Each group takes one header row plus its brands. With groups A (3 brands) and B (2), A maps
     * to 0, B to 4, and currentCount ends at 7.
     */
    private void setSectionCount() {
        for (int i = 0; i < carBrandList.size(); i++) {
            countMap.put(carBrandList.get(i).getBrand_letter(),currentCount);
            Integer  wrapCount=currentCount;
            currentCount=wrapCount+(carBrandList.get(i).getData().size())+1;
        }

        //计算某一个section的有多少个item
        // 主要计算它之前的section的item 数和加上本section标题的1项
    }


    /**
     * Lv 2 Show  or Gone
     * @param tag
     */
    private void lvShow(int tag) {
        // Case 1 shows and animates the series column, and case 3 shows it without animation. Case
        // 2 and unknown tags change nothing.
        switch (tag) {
            case LV1_ONCLICK:
                lv2Layout.setVisibility(View.VISIBLE);
                animationForListView(lv2Layout);
                break;
            case LV2_ONCLICK:
                break;
            case LV1_CHANGE_ONCLICK:
                lv2Layout.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Sets an enter_right layout animation on the column that runs its children in reverse order,
     * each starting one full animation duration after the previous one.
     */
    private void animationForListView(LinearLayout layout) {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.enter_right);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        /**
         * 设置控件显示的顺序
         */
        lac.setOrder(LayoutAnimationController.ORDER_REVERSE);
        lac.setDelay(1);
        layout.setLayoutAnimation(lac);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
