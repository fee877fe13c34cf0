/*
 * Lets the user pick a car brand, then a series, then a model from three linked pinned-header
 * lists, and returns the choice to the calling activity as a result. Brands load once in onCreate.
 * A brand click fetches that brand's series into the second list, and a series click fetches its
 * models into the third. Each level's data sits in a list shared with its adapter, so server
 * callbacks refill that list in place and notify the adapter. The alphabet side bar jumps the
 * brand list to start positions computed after brands arrive, and a model click finishes with the
 * joined names and the model id.
 */
package cn.com.draroro.ui.carbrand;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.ThreeLv2Adapter;
import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.ThreeLv3Adapter;
import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.ThreeLvAdapter;
import cn.com.draroro.ui.carbrand.threelevelmenu.mode.CarBrandModel;
import cn.com.draroro.ui.carbrand.threelevelmenu.mode.SecCarBrandModel;
import cn.com.draroro.ui.carbrand.threelevelmenu.mode.ThiCarBrandModel;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.PinnedHeaderListView;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.SideBar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBrandThreeMenuActivity extends BaseActivity {

    /**
     * Tags for lvShow: 1 after series data arrives, 2 after model data arrives, 3 right after a
     * brand click before its request returns.
     */
    private static final int LV1_ONCLICK  =1;
    private static final int LV2_ONCLICK  =2;
    private static final int LV1_CHANGE_ONCLICK    = 3;

    private ThreeLvAdapter threeLvAdapter;
    private TextView dialog;
    private SideBar sideBar;
    private PinnedHeaderListView mBrandListView;
    private PinnedHeaderListView mBrand2ListView;
    private PinnedHeaderListView mBrand3ListView;
    private LinearLayout lv2Layout,lv3Layout;

    private ThreeLv2Adapter threeLv2Adapter;
    private ThreeLv3Adapter threeLv3Adapter;

    /**
     * Backing list of the brand adapter; it is only assigned in initData because the adapter keeps
     * this same instance, so later code adds to it rather than replacing it.
     */
    private List<CarBrandModel> carBrandList;

    /**
     * Text returned under "result": the brand name set on a brand click, then a space and the
     * model name appended on a model click.
     */
    private String resultString;

    //lv2点击状态
    private boolean isScroll = true;

    /**
     * Series and model lists shared with the second and third adapters; getSecBrand and
     * getThiBrand clear and refill them in place.
     */
    private List<SecCarBrandModel> mSecCarBrandModelList;
    private List<ThiCarBrandModel> mThiCarBrandModelList;


    /**
     * Series name picked in the second list and returned as "result2"; a brand click resets it to
     * empty.
     */
    private String secBrand;
    private String third_brand_id;


    private RelativeLayout parentLayout;

    private TextView noData;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };



    /**
     * Order matters: initView builds the lists and adapters through initData, and both the side
     * bar listener and the brand request use them, so getBrand runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify);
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
    /**
     * Looks up the views, then calls initData so the adapters exist before getBrand can deliver
     * data.
     */
    private void initView() {
        noData = (TextView) findViewById(R.id.noData);

        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        mBrandListView = (PinnedHeaderListView) findViewById(R.id.classify_mainlist);
        mBrand2ListView = (PinnedHeaderListView) findViewById(R.id.classify_morelist);
        mBrand3ListView = (PinnedHeaderListView) findViewById(R.id.classify_morelist_lv3);

        lv2Layout = (LinearLayout) findViewById(R.id.classify_lv2_layout);
        lv3Layout = (LinearLayout) findViewById(R.id.classify_lv3_layout);

        initData();
    }

//===============================================================
//                               侧滑字母栏
//===============================================================

    private void initSideView() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            // Looks up the touched letter's group start in countMap and scrolls the brand list
            // there. A letter with no brands, or any letter touched before brands load, has no
            // entry and leaves the list where it is. With group A holding 3 brands and group B
            // holding 2, touching B selects position 4.
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position=-1;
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

//===============================================================
//                                主页数据展示
//===============================================================

    public void initData() {

        // The lists are created here and handed to the adapters; later code must change these
        // instances, not reassign them, or the adapters would not see the updates.
        carBrandList = new ArrayList<>();
        mSecCarBrandModelList = new ArrayList<>();
        mThiCarBrandModelList = new ArrayList<>();

        threeLvAdapter = new ThreeLvAdapter(this, carBrandList);
        mBrandListView.setAdapter(threeLvAdapter);

        threeLv2Adapter = new ThreeLv2Adapter(this, mSecCarBrandModelList);
        mBrand2ListView.setAdapter(threeLv2Adapter);

        threeLv3Adapter = new ThreeLv3Adapter(this, mThiCarBrandModelList);
        mBrand3ListView.setAdapter(threeLv3Adapter);

        mBrandListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            // section picks the letter group and position the brand inside it, so the brand is
            // carBrandList[section].data[position]. resultString and secBrand are cleared so an
            // earlier pick does not carry over. The series request is sent, lvShow(3) shows the
            // series column and hides the model column at once, and resultString becomes this
            // brand's name.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int section, int position, long id) {
                //车系部分
                resultString = "";
                secBrand = "";
                getSecBrand(carBrandList.get(section).getData().get(position).getBrand_id());
                lvShow(LV1_CHANGE_ONCLICK);
                resultString = carBrandList.get(section).getData().get(position).getBrand_name();
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                                       int section, long id) {
            }
        });


        mBrand2ListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            // Records the series name for "result2", requests that series' models and makes the
            // model list visible; its column is revealed by lvShow(2) once the models arrive.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                //车型部分
                secBrand = mSecCarBrandModelList.get(section).getData().get(position).getSec_brand_name();
                getThiBrand(mSecCarBrandModelList.get(section).getData().get(position).getSec_brand_id());
                mBrand3ListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });

        mBrand3ListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            // Completes the pick by appending the model name to the brand name (brand "Alpha" with
            // model "One" gives "Alpha One"). It returns that text with the series name and model
            // id under RESULT_OK, then closes the screen.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                resultString = resultString + " " + mThiCarBrandModelList.get(section).getData().get(position).getThird_brand_name();

                Intent intent=new Intent();
                intent.putExtra("result", resultString);
                intent.putExtra("result2", secBrand);
                intent.putExtra("third_brand_id", mThiCarBrandModelList.get(section).getData().get(position).getThird_brand_id());

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });

        //每一行标题跟随设置
        mBrand2ListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // While isScroll is true, it paints white each visible brand-list child whose index
            // equals the second list's section for the first visible series row, and clears the
            // others. A false isScroll only sets the flag back to true for the next scroll.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScroll) {
                    for (int i = 0; i < mBrandListView.getChildCount(); i++) {
                        if (i == threeLv2Adapter.getSectionForPosition(firstVisibleItem)) {
                            mBrandListView.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                        } else {
                            mBrandListView.getChildAt(i).setBackgroundColor(0);
                        }
                    }
                } else {
                    isScroll = true;
                }
            }
        });

    }


//===============================================================
//                               品牌数据展示
//===============================================================

    private void getBrand() {

        // Fetches every brand with no parameters. On success the groups are appended to
        // carBrandList, the adapter is notified and setSectionCount builds the letter index.
        // Failure or error only hides the loading indicator and leaves the list empty.
        mLoading.show();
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

//===============================================================
//                               车系数据展示
//===============================================================

    private void getSecBrand(String bid) {
        // The list is cleared and the adapter notified before the request, so the previous brand's
        // series disappear at once. If the request fails, the column stays empty.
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
                // Series are shown only when the status check passes; lvShow(1) then reveals and
                // animates the series column and hides the model column.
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


//===============================================================
//                               车型数据展示
//===============================================================

    private void getThiBrand(String bid) {
        // Same flow as getSecBrand for the models of one series, keyed by sec_brand_id; on success
        // lvShow(2) reveals and animates the model column.
        mThiCarBrandModelList.clear();
        threeLv3Adapter.notifyDataSetChanged();
        Map<String, String> parms = new HashMap<>();
        parms.put("sec_brand_id", bid + "");

        mLoading.show();
        InterfaceServer.getInstance().sendPost(parms, "util/get_haoserver_thirdbrand", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mLoading.dismiss();

                String jstr = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    List<ThiCarBrandModel> model = gson.fromJson(jstr, new TypeToken<List<ThiCarBrandModel>>() {
                    }.getType());

                    mThiCarBrandModelList.addAll(model);
                    threeLv3Adapter.notifyDataSetChanged();

                    lvShow(LV2_ONCLICK);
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





    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * 计算每个字母分组在列表中的起始位置
     */

    private void setSectionCount() {
        // Each group takes one header row plus its brands, so the next group starts size+1 rows
        // later. With groups A (3 brands) and B (2), A maps to 0, B to 4, and currentCount ends at
        // 7. A repeated letter overwrites the earlier entry with the later start.
        for (int i = 0; i < carBrandList.size(); i++) {
            countMap.put(carBrandList.get(i).getBrand_letter(),currentCount);
            Integer  wrapCount=currentCount;
            currentCount=wrapCount+(carBrandList.get(i).getData().size())+1;
        }

    }



    /**
     * Lv 2 Show  or Gone
     * @param tag
     */
    private void lvShow(int tag) {
        // Case 1 shows and animates the series column and hides the models. Case 2 shows and
        // animates the model column. Case 3 shows the series column and hides the models with no
        // animation. Any other tag does nothing.
        switch (tag) {
            case LV1_ONCLICK:
                    lv2Layout.setVisibility(View.VISIBLE);
                    animationForListView(lv2Layout);
                    lv3Layout.setVisibility(View.GONE);
                break;
            case LV2_ONCLICK:
                lv3Layout.setVisibility(View.VISIBLE);
                animationForListView(lv3Layout);
                break;
            case LV1_CHANGE_ONCLICK:
                lv2Layout.setVisibility(View.VISIBLE);
                lv3Layout.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * list 显示动画
     * @param layout
     */
    private void animationForListView(LinearLayout layout) {

        // Builds a layout animation for the column's children from the enter_right resource.
        // ORDER_REVERSE animates the last child first, and a delay of 1 starts each child one full
        // animation duration after the one before it.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.enter_right);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        /**
         * 设置控件显示的顺序
         */
        lac.setOrder(LayoutAnimationController.ORDER_REVERSE);
        lac.setDelay(1);
        layout.setLayoutAnimation(lac);

    }
}
