/*
 * Shows a paged, filterable list of new cars fetched from the "new_car/list_two" endpoint, and
 * opens a detail screen when a row is tapped. Filters can arrive in the launching intent or come
 * back from the brand and search screens, which are started for a result. Three more come from
 * popups built on first use: sort order, first payment and monthly payment. Each filter's values
 * live in one CheckedData instance, while a marker in mCheckList and a chip in the tag container
 * show the filter and let the user remove it. Every filter change resets mCurrentPage to 1 and
 * calls getCarList, which builds the request from sort_text's tag and CheckedData and then
 * replaces or appends rows in mNcDataList, the list the adapter displays.
 */
package cn.com.draroro.ui.newcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.NcCheckAdapter;
import cn.com.draroro.adapter.NewCarListV2Adapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.ATDragView;
import cn.com.draroro.customview.BPopupWindow;
import cn.com.draroro.model.AutoMatchModel;
import cn.com.draroro.model.ChoiceValue;
import cn.com.draroro.model.NewCarV2;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.NewCarBrandSelectActivity;
import cn.com.draroro.utils.SDToast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCarListV2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView ic_back;
    private LinearLayout frag_cs_selector, ll_empty_data;
    private TextView fcl_price_text, fcl_distance_text, fcl_age_text, main_tv_toolbar_title, sort_text, fcl_clear_reset, text_empty_data;
    private LinearLayout linear_tag_layout;
    private TagContainerLayout mTagContainerLayout1;
    /**
     * Empty list handed to the tag container at setup; chips are added later through addTag on the
     * container itself.
     */
    private List<String> tags;
    /**
     * Each popup is built on its first opening and then reused; reset and removal of the last chip
     * set them back to null, so the next opening rebuilds the grid with nothing checked.
     */
    private BPopupWindow popupWindow,popupWindow2,popupWindow3;
    /**
     * Labels for the first-payment grid cells. initFirstData turns a cell's index into bounds, so
     * the order of these labels must match that arithmetic.
     */
    private String[] firstStr = {"不限", "4万以内", "4-8万", "8-12万", "12-16万", "16-20万", "20万以上"};
    /**
     * Labels for the monthly grid cells, mapped to bounds by index in initMonthData in the same
     * way.
     */
    private String[] monthStr = {"不限", "2000元以内", "2000-3000元", "3000-4000元", "4000-5000元", "5000元以上"};
    private Context mContext;
    private List<AutoMatchModel> firstPayList, monthList;
    private GridView mFirstGrid, mMonthGrid;
    private NcCheckAdapter mAdapterFirst, mAdapterMonth;
    /**
     * Holds one marker per chip, in chip order, so index i describes the chip at position i.
     * removeTag and every in-place replace loop depend on this alignment, and each marker is only
     * added after a contains check fails, so it appears at most once.
     */
    private List<Integer> mCheckList;
    private CheckedData mCheckedData;
    private List<ChoiceValue> mChoiceList;
    private List<NewCarV2> mNcDataList;
    private PullToRefreshListView mListView;
    private NewCarListV2Adapter mAdapter;
    /**
     * Page last requested. Pull-up increments it before the request, and a failed request for that
     * page steps it back.
     */
    private int mCurrentPage = 1;
    /**
     * Markers stored in mCheckList: PINPAI goes with the brand id, SHOUFU with the first-payment
     * bounds, YUEGONG with the monthly bounds and OTHER with the search text.
     */
    private static final int PINPAI = 101;
    private static final int SHOUFU = 102;
    private static final int YUEGONG = 103;
    private static final int OTHER = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_car_list_v2);
        mContext = NewCarListV2Activity.this;

        // Order matters here: init creates mCheckList, mCheckedData and linear_tag_layout, and
        // initTagView creates the tag container; initFrom writes to all of them. The first request
        // therefore already carries any filter passed in the intent.
        init();
        initTagView();
        initFrom();
        getCarList(1);
    }

    private void init() {
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        ImageView title_img_right = (ImageView) findViewById(R.id.title_img_right);
        title_img_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with a fixed number filled in rather than placing
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mCheckList = new ArrayList<>();
        // -1 for both indexes means no payment grid cell is ticked.
        mCheckedData = new CheckedData(-1, -1);
        mNcDataList = new ArrayList<>();

        sort_text = (TextView) findViewById(R.id.sort_text);
        // The tag holds the sort code sent as the "sort" parameter; "-1" is the default order, and
        // the sort popup replaces it with "1" to "4".
        sort_text.setTag("-1");

        ll_empty_data = (LinearLayout) findViewById(R.id.ll_empty_data);
        text_empty_data = (TextView) findViewById(R.id.text_empty_data);
        text_empty_data.setOnClickListener(this);

        mAdapter = new NewCarListV2Adapter(mContext, mNcDataList);
        mListView = (PullToRefreshListView) findViewById(R.id.carsource_listview);
        mListView.setDividerPadding(3);
        mListView.getRefreshableView().setDividerHeight(2);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is incremented before the request. getCarList's failure paths undo
                // this so the same page can be asked for again on the next pull.
                mCurrentPage++;
                getCarList(mCurrentPage);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewCarDetailActivity.class);
                // The clicked position runs one ahead of the data index, so position 1 maps to
                // mNcDataList index 0.
                intent.putExtra("car_id", mNcDataList.get(position - 1).getCar_id());
                startActivity(intent);
            }
        });

        frag_cs_selector = (LinearLayout) findViewById(R.id.frag_cs_selector);
        frag_cs_selector.setOnClickListener(this);

        fcl_price_text = (TextView) findViewById(R.id.fcl_price_text);
        fcl_price_text.setOnClickListener(this);
        fcl_distance_text = (TextView) findViewById(R.id.fcl_distance_text);
        fcl_distance_text.setOnClickListener(this);
        fcl_age_text = (TextView) findViewById(R.id.fcl_age_text);
        fcl_age_text.setOnClickListener(this);
        fcl_clear_reset = (TextView) findViewById(R.id.fcl_clear_reset);
        fcl_clear_reset.setOnClickListener(this);

        // The bar is made visible whenever a chip is added, and hidden again when all filters are
        // cleared.
        linear_tag_layout = (LinearLayout) findViewById(R.id.linear_tag_layout);
        linear_tag_layout.setVisibility(View.GONE); //默认隐藏

        main_tv_toolbar_title = (TextView) findViewById(R.id.main_tv_toolbar_title);
        main_tv_toolbar_title.setOnClickListener(this);
    }

    private void initTagView() {
        // Builds four unselected ChoiceValue entries whose grid and tag indexes are -1.
        mChoiceList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ChoiceValue mChoice = new ChoiceValue();
            mChoice.setSelected(false);
            mChoice.setGridIndex(-1);
            mChoice.setTagIndex(-1);
            mChoiceList.add(mChoice);
        }
        tags = new ArrayList<>();
        mTagContainerLayout1 = (TagContainerLayout) findViewById(R.id.frag_tag_view);
        mTagContainerLayout1.setTags(tags);
        mTagContainerLayout1.setTheme(-1);
        mTagContainerLayout1.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // Removing a chip clears that filter through removeTag and then reloads from page
                // 1 so the list matches the remaining filters.
                removeTag(position);
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
    }

    private void initFrom() {
        // Expects a "type" extra. "brand", "pay" and "search" each seed one chip, its marker and
        // its filter value; any other value starts unfiltered.
        String type = getIntent().getStringExtra("type");
        if (type.equals("brand")) {
            String brand_name = getIntent().getStringExtra("brand_name");
            String brand_id = getIntent().getStringExtra("brand_id");
            // A brand id of "-1" means no brand, so no chip or marker is added. This matches the
            // "-1" that getBrand_id returns when no brand is set.
            if (!brand_id.equals("-1")) {
                mTagContainerLayout1.addTag(brand_name);
                linear_tag_layout.setVisibility(View.VISIBLE);
                mCheckList.add(PINPAI);
                mCheckedData.setBrand_id(brand_id);
            }
        } else if (type.equals("pay")) {
            String min = getIntent().getStringExtra("min");
            String max = getIntent().getStringExtra("max");
            // The chip joins min, a dash, max and the unit; for example, min "4" and max "8" give
            // "4-8万".
            mTagContainerLayout1.addTag(min + "-" + max + "万");
            linear_tag_layout.setVisibility(View.VISIBLE);
            mCheckedData.setFirst_pay_min(min);
            mCheckedData.setFirst_pay_max(max);
            mCheckList.add(SHOUFU);
        } else if (type.equals("search")) {
            String search_data = getIntent().getStringExtra("search_tag");
            mTagContainerLayout1.addTag(search_data);
            linear_tag_layout.setVisibility(View.VISIBLE);
            mCheckedData.setSearch_data(search_data);
            mCheckList.add(OTHER);
        }

    }

    private void getCarList(final int page) {
        // Page 1 replaces the rows instead of appending to them. The old rows are cleared and the
        // adapter notified only after a successful response.
        Map<String, String> parms = new HashMap<>();
        // The sort code comes from sort_text's tag, not from its visible label.
        parms.put("sort", sort_text.getTag().toString());
        // getBrand_id never returns an empty value; with no brand it gives "-1", so brand_id is
        // always part of the request.
        parms.put("brand_id", mCheckedData.getBrand_id());
        if (!TextUtils.isEmpty(mCheckedData.getSearch_data())) {
            parms.put("search_val", mCheckedData.getSearch_data());
        }
        // The first-payment bounds are sent while a first-payment tag is shown.
        if (mCheckList.contains(SHOUFU)) {
            if (!TextUtils.isEmpty(mCheckedData.getFirst_pay_min())) {
                parms.put("first_pay_min", mCheckedData.getFirst_pay_min());
            }
            if (!TextUtils.isEmpty(mCheckedData.getFirst_pay_max())) {
                parms.put("first_pay_max", mCheckedData.getFirst_pay_max());
            }
        }
        // The monthly bounds follow the same rule: they are sent while a monthly tag is shown.
        if (mCheckList.contains(YUEGONG)) {
            if (!TextUtils.isEmpty(mCheckedData.getMonth_pay_min())) {
                parms.put("month_pay_min", mCheckedData.getMonth_pay_min());
            }
            if (!TextUtils.isEmpty(mCheckedData.getMonth_pay_max())) {
                parms.put("month_pay_max", mCheckedData.getMonth_pay_max());
            }
        }
        parms.put("page_id", page + "");
        InterfaceServer.getInstance().sendPost(parms, "new_car/list_two", new RequestCallBack() {

            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Stops the pull-to-refresh indicator first, whatever the outcome, so the list can
                // be pulled again.
                mListView.onRefreshComplete();
                String str = getResponseDataList(jsonStr);

                // The inherited code field is compared after the response has gone through
                // getResponseDataList, whose returned string is parsed below as a list of
                // NewCarV2.
                if (code == Status.SUCCESS) {
                    if (page == 1) mNcDataList.clear();
                    // The size before appending is kept so the code can tell whether this page
                    // added any rows.
                    int currentCount = mNcDataList.size();
                    List<NewCarV2> temp = gson.fromJson(str, new TypeToken<List<NewCarV2>>() {
                    }.getType());
                    mNcDataList.addAll(temp);
                    // The list can only be empty here when page 1 returned nothing. The empty view
                    // is shown instead, and its text opens the help-find screen.
                    if (mNcDataList.size() == 0) {
                        ll_empty_data.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An example: with 20 rows loaded, a page 2 that returns an empty list
                        // leaves 20 >= 20, so the "no more" toast shows and the rows stay. On page
                        // 1 the count before appending is 0, so the toast never fires there while
                        // rows exist.
                        if (currentCount >= mNcDataList.size()) {
                            SDToast.showToast("没有更多新车了！");
                        }
                        ll_empty_data.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (page > 1 && mCurrentPage == page) {
                    mCurrentPage--;
                }

            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
                // Applies the same step-back rule as the non-success branch, so a failed pull-up
                // can request the same page again.
                if (page > 1 && mCurrentPage == page) mCurrentPage--;
            }

            @Override
            public void onError(String reason) {
                mListView.onRefreshComplete();
                if (page > 1 && mCurrentPage == page) mCurrentPage--;
            }
        });

    }

    @Override
    public void onClick(View view) {
        // One intent is built for every branch, though only the branches that start a screen use
        // it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.main_tv_toolbar_title: //搜索
                intent.setClass(mContext, SearchNewCarActivity.class);
                intent.putExtra("from", "newcarlist");
                // Request code 10006 is for search and 10005 for brand; onActivityResult tells the
                // two results apart by these codes.
                startActivityForResult(intent, 10006);
                break;
            case R.id.frag_cs_selector: //排序
                showpopSort(view);
                break;
            case R.id.fcl_price_text: //品牌车型
                intent.setClass(mContext, NewCarBrandSelectActivity.class);
                startActivityForResult(intent, 10005);
                break;
            case R.id.fcl_distance_text: //首付
                showpopFirst(view);
                break;
            case R.id.fcl_age_text: //月供
                showpopMonth(view);
                break;
            case R.id.fcl_clear_reset: //重置
                // Reset clears chips, markers and filter values together so they stay aligned.
                // Nulling the popups forces their grids to be rebuilt with no checked cell. The
                // sort order is kept, because sort_text's tag is not touched.
                mTagContainerLayout1.removeAllTags();
                popupWindow = null;
                popupWindow2 = null;
                popupWindow3 = null;
                mCheckList.clear();
                mCheckedData.clearAllData();
                linear_tag_layout.setVisibility(View.GONE);
                mCurrentPage = 1;
                getCarList(mCurrentPage);
                break;
            case R.id.text_empty_data: //找新车
                intent.setClass(mContext, NewCarHelpFindActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned brand id replaces any earlier one. The chip is replaced in place if a brand
        // marker exists, or appended otherwise.
        if (resultCode == RESULT_OK && requestCode == 10005) {  //品牌车型
            String selectBrand = data.getStringExtra("brand");
            mCheckedData.setBrand_id(data.getStringExtra("brand_id"));
            if (mCheckList.contains(PINPAI)) {
                for (int i=0; i<mCheckList.size(); i++) {
                    if (mCheckList.get(i).equals(PINPAI)) {
                        // Inserting the new chip at i pushes the old one to i+1, which is then
                        // removed. The chip keeps its position, so it stays aligned with
                        // mCheckList.
                        mTagContainerLayout1.addTag(selectBrand, i);
                        mTagContainerLayout1.removeTag(i+1);
                    }
                }
            } else {
                mCheckList.add(PINPAI);
                mTagContainerLayout1.addTag(selectBrand);
                linear_tag_layout.setVisibility(View.VISIBLE);
            }
            mCurrentPage = 1;
            getCarList(mCurrentPage);
        }
        // A search result follows the same replace-or-append flow as the brand result and then
        // reloads page 1.
        if (resultCode == RESULT_OK && requestCode == 10006) {
            String search_tag = data.getStringExtra("search_tag");
            mCheckedData.setSearch_data(search_tag);
            if (mCheckList.contains(OTHER)) {
                for (int i=0; i<mCheckList.size(); i++) {
                    if (mCheckList.get(i).equals(OTHER)) {
                        mTagContainerLayout1.addTag(search_tag, i);
                        mTagContainerLayout1.removeTag(i+1);
                    }
                }
            } else {
                mCheckList.add(OTHER);
                mTagContainerLayout1.addTag(search_tag);
                linear_tag_layout.setVisibility(View.VISIBLE);
            }
            mCurrentPage = 1;
            getCarList(mCurrentPage);
        }
    }

    private void showpopSort(View view) {
        // Tapping the anchor while the popup is open closes it. Otherwise the popup is built once,
        // if needed, and shown below the anchor.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_nc_select_sort_layout, null);
                initSortData(layout);
                popupWindow = new BPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.Popupwindow);
                // The layout fills the screen, so a tap on its background outside the option views
                // dismisses the popup.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
            }
            popupWindow.showAsDropDown(view);
        }
    }

    private void showpopFirst(View view) {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        } else {
            if (popupWindow2 == null) {
                // Both payment popups inflate this same layout resource separately, so each has
                // its own grid, drag view and confirm button.
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_nc_select_layout, null);
                initFirstData(layout);
                popupWindow2 = new BPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow2.setFocusable(true);
                popupWindow2.setBackgroundDrawable(new BitmapDrawable());
                popupWindow2.setOutsideTouchable(true);
                popupWindow2.setAnimationStyle(R.style.Popupwindow);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow2.dismiss();
                    }
                });
            }
            popupWindow2.showAsDropDown(view);
        }
    }

    private void showpopMonth(View view) {
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
        } else {
            if (popupWindow3 == null) {
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_nc_select_layout, null);
                initMonthData(layout);
                popupWindow3 = new BPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow3.setFocusable(true);
                popupWindow3.setBackgroundDrawable(new BitmapDrawable());
                popupWindow3.setOutsideTouchable(true);
                popupWindow3.setAnimationStyle(R.style.Popupwindow);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow3.dismiss();
                    }
                });
            }
            popupWindow3.showAsDropDown(view);
        }
    }

    /**
     * Each option sets the visible label and the sort code tag, closes the popup and reloads page
     * 1. The codes are "-1" and "1" to "4".
     */
    private void initSortData(LinearLayout layout) {
        TextView sort_normal = (TextView) layout.findViewById(R.id.sort_normal); //默认排序
        sort_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_text.setText("默认排序");
                sort_text.setTag("-1");
                popupWindow.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
        TextView sort_total_max = (TextView) layout.findViewById(R.id.sort_total_max); //车价最高
        sort_total_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_text.setText("车价最高");
                sort_text.setTag("1");
                popupWindow.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
        TextView sort_total_min = (TextView) layout.findViewById(R.id.sort_total_min); //车价最低
        sort_total_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_text.setText("车价最低");
                sort_text.setTag("2");
                popupWindow.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
        TextView sort_first_min = (TextView) layout.findViewById(R.id.sort_first_min); //首付最低
        sort_first_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_text.setText("首付最低");
                sort_text.setTag("3");
                popupWindow.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
        TextView sort_yue_min = (TextView) layout.findViewById(R.id.sort_yue_min); //月供最低
        sort_yue_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_text.setText("月供最低");
                sort_text.setTag("4");
                popupWindow.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
    }

    private void initFirstData(LinearLayout layout) {
        TextView title = (TextView) layout.findViewById(R.id.txt_check_zidingyi);
        title.setText("自定义首付");
        TextView txt_check_danwei = (TextView) layout.findViewById(R.id.txt_check_danwei);
        txt_check_danwei.setText("(万)");
        final TextView txt_check_area = (TextView) layout.findViewById(R.id.txt_check_area);
        // Seven drag stops. Stop 6 is the open-ended end and is never sent as a number.
        final List<String> data = new ArrayList<>();
        data.add("0");
        data.add("4");
        data.add("8");
        data.add("12");
        data.add("16");
        data.add("20");
        data.add("不限");
        ATDragView atDragView = (ATDragView) layout.findViewById(R.id.at_dragView);
        atDragView.setData(data, new ATDragView.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftPostion, int rightPostion) {
                // Dragging only stores the bounds and the label and updates the range text;
                // nothing is requested until confirm is pressed. For example, left 1 and right 3
                // store "4" and "12" with the label "4-12万". A right stop of 6 stores max "9999"
                // and a label ending in "万以上".
                mCheckedData.setFirst_pay_min(data.get(leftPostion));
                if (rightPostion >= 6) {
                    mCheckedData.setFirst_pay_max("9999");
                    mCheckedData.setFirst_pay_content(data.get(leftPostion).toString() + "万以上");
                    txt_check_area.setText(data.get(leftPostion).toString() + "万以上");
                } else {
                    mCheckedData.setFirst_pay_max(data.get(rightPostion));
                    mCheckedData.setFirst_pay_content(data.get(leftPostion).toString() + "-" + data.get(rightPostion).toString() + "万");
                    txt_check_area.setText(data.get(leftPostion).toString() + "-" + data.get(rightPostion).toString() + "万");
                }
            }
        });
        mFirstGrid = (GridView) layout.findViewById(R.id.grid_car_distance);
        firstPayList = new ArrayList<>();
        for (int i = 0; i < firstStr.length; i++) {
            AutoMatchModel vo = new AutoMatchModel();
            vo.setValue(firstStr[i]);
            firstPayList.add(vo);
        }
        mAdapterFirst = new NcCheckAdapter(mContext);
        mFirstGrid.setAdapter(mAdapterFirst);
        mAdapterFirst.notifyDataSetChanged(true, firstPayList);
        mFirstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
                // The tapped cell is checked and every other cell unchecked, so at most one cell
                // shows as checked. Its index is stored so removeTag can uncheck it later.
                firstPayList.get(arg2).setChecked(true);
                mCheckedData.setFirst_pay_index(arg2);
                for (int i = 0; i < firstPayList.size(); i++) {
                    if (i != arg2) {
                        firstPayList.get(i).setChecked(false);
                    }
                }
                // Index 0 sends "-1" for both bounds. Any other index i gives min 4i-4 and max 4i;
                // for example, index 3 gives "8" and "12", matching its label. The last index, 6,
                // gives min "20" and max "9999".
                if (arg2 == 0) {
                    mCheckedData.setFirst_pay_min("-1");
                    mCheckedData.setFirst_pay_max("-1");
                } else {
                    mCheckedData.setFirst_pay_min("" + (arg2 * 4 - 4));
                    mCheckedData.setFirst_pay_max(arg2 == firstStr.length - 1 ? "9999" : "" + arg2 * 4);
                }
                // The grid label becomes the chip text and overwrites any label left by dragging.
                mCheckedData.setFirst_pay_content(firstStr[arg2].toString());
                if (mCheckList.contains(SHOUFU)) {
                    for (int i=0; i<mCheckList.size(); i++) {
                        if (mCheckList.get(i).equals(SHOUFU)) {
                            mTagContainerLayout1.addTag(mCheckedData.getFirst_pay_content(), i);
                            mTagContainerLayout1.removeTag(i+1);
                        }
                    }
                } else {
                    mCheckList.add(SHOUFU);
                    mTagContainerLayout1.addTag(mCheckedData.getFirst_pay_content());
                    linear_tag_layout.setVisibility(View.VISIBLE);
                }
                // Redraws the grid with the new checked states before the popup closes.
                mAdapterFirst.notifyDataSetChanged(true, firstPayList);
                popupWindow2.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
        Button check_confirm = (Button) layout.findViewById(R.id.check_confirm);
        check_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, confirm only closes the popup. Otherwise it adds or
                // replaces the chip using the label stored by dragging or by the grid, and reloads
                // page 1.
                if (TextUtils.isEmpty(mCheckedData.getFirst_pay_content())) {
                    popupWindow2.dismiss();
                    return;
                }
                if (mCheckList.contains(SHOUFU)) {
                    for (int i=0; i<mCheckList.size(); i++) {
                        if (mCheckList.get(i).equals(SHOUFU)) {
                            mTagContainerLayout1.addTag(mCheckedData.getFirst_pay_content(), i);
                            mTagContainerLayout1.removeTag(i+1);
                        }
                    }
                } else {
                    mCheckList.add(SHOUFU);
                    mTagContainerLayout1.addTag(mCheckedData.getFirst_pay_content());
                    linear_tag_layout.setVisibility(View.VISIBLE);
                }
                popupWindow2.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
    }

    private void initMonthData(LinearLayout layout) {
        TextView title = (TextView) layout.findViewById(R.id.txt_check_zidingyi);
        title.setText("自定义月供");
        TextView txt_check_danwei = (TextView) layout.findViewById(R.id.txt_check_danwei);
        txt_check_danwei.setText("(元)");
        final TextView txt_check_area = (TextView) layout.findViewById(R.id.txt_check_area);
        // Stops run from 0 to 5000 in steps of 1000, plus an open-ended seventh stop at index 6.
        final List<String> data = new ArrayList<>();
        data.add("0");
        data.add("1000");
        data.add("2000");
        data.add("3000");
        data.add("4000");
        data.add("5000");
        data.add("不限");
        ATDragView atDragView = (ATDragView) layout.findViewById(R.id.at_dragView);
        atDragView.setData(data, new ATDragView.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftPostion, int rightPostion) {
                // The monthly drag works like the first-payment one: for example, left 2 and right
                // 4 store "2000" and "4000" with the label "2000-4000元". A right stop of 6 stores
                // max "9999".
                mCheckedData.setMonth_pay_min(data.get(leftPostion).toString());
                if (rightPostion >= 6) { //不限
                    mCheckedData.setMonth_pay_max("9999");
                    mCheckedData.setMonth_pay_content(data.get(leftPostion).toString() + "元以上");
                    txt_check_area.setText(data.get(leftPostion).toString() + "元以上");
                } else {
                    mCheckedData.setMonth_pay_max(data.get(rightPostion).toString());
                    mCheckedData.setMonth_pay_content(data.get(leftPostion).toString() + "-" + data.get(rightPostion).toString() + "元");
                    txt_check_area.setText(data.get(leftPostion).toString() + "-" + data.get(rightPostion).toString() + "元");
                }
            }
        });
        mMonthGrid = (GridView) layout.findViewById(R.id.grid_car_distance);
        monthList = new ArrayList<>();
        for (int i = 0; i < monthStr.length; i++) {
            AutoMatchModel vo = new AutoMatchModel();
            vo.setValue(monthStr[i]);
            monthList.add(vo);
        }
        mAdapterMonth = new NcCheckAdapter(mContext);
        mMonthGrid.setAdapter(mAdapterMonth);
        mAdapterMonth.notifyDataSetChanged(true, monthList);
        mMonthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, android.view.View arg1, int arg2, long arg3) {
                monthList.get(arg2).setChecked(true);
                mCheckedData.setMonth_pay_index(arg2);
                for (int i = 0; i < monthList.size(); i++) {
                    if (i != arg2) {
                        monthList.get(i).setChecked(false);
                    }
                }
                // Index 0 sends "-1" for both bounds, and index 1 sends "0" and "2000". Any index
                // i of 2 or more gives min 1000i and max 1000i+1000; for example, index 3 gives
                // "3000" and "4000". The last index, 5, gives "5000" and "9999".
                if (arg2 == 0) {
                    mCheckedData.setMonth_pay_min("-1");
                    mCheckedData.setMonth_pay_max("-1");
                } else if (arg2 == 1) {
                    mCheckedData.setMonth_pay_min("0");
                    mCheckedData.setMonth_pay_max("2000");
                } else {
                    mCheckedData.setMonth_pay_min("" + arg2 * 1000);
                    mCheckedData.setMonth_pay_max(arg2 == monthStr.length - 1 ? "9999" : "" + (arg2 * 1000 + 1000));
                }
                mCheckedData.setMonth_pay_content(monthStr[arg2].toString());
                if (mCheckList.contains(YUEGONG)) {
                    for (int i=0; i<mCheckList.size(); i++) {
                        if (mCheckList.get(i).equals(YUEGONG)) {
                            mTagContainerLayout1.addTag(mCheckedData.getMonth_pay_content(), i);
                            mTagContainerLayout1.removeTag(i+1);
                        }
                    }
                } else {
                    mCheckList.add(YUEGONG);
                    mTagContainerLayout1.addTag(mCheckedData.getMonth_pay_content());
                    linear_tag_layout.setVisibility(View.VISIBLE);
                }
                mAdapterMonth.notifyDataSetChanged(true, monthList);
                popupWindow3.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
        Button check_confirm = (Button) layout.findViewById(R.id.check_confirm);
        check_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm uses the same flow as the first-payment confirm, driven by the monthly
                // label.
                if (TextUtils.isEmpty(mCheckedData.getMonth_pay_content())) {
                    popupWindow3.dismiss();
                    return;
                }
                if (mCheckList.contains(YUEGONG)) {
                    for (int i=0; i<mCheckList.size(); i++) {
                        if (mCheckList.get(i).equals(YUEGONG)) {
                            mTagContainerLayout1.addTag(mCheckedData.getMonth_pay_content(), i);
                            mTagContainerLayout1.removeTag(i+1);
                        }
                    }
                } else {
                    mCheckList.add(YUEGONG);
                    mTagContainerLayout1.addTag(mCheckedData.getMonth_pay_content());
                    linear_tag_layout.setVisibility(View.VISIBLE);
                }
                popupWindow3.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
    }

    /**
     * Holds the current filter values that getCarList reads. The strings are null until set, and
     * clearAllData sets them to ""; TextUtils.isEmpty treats both as unset.
     */
    class CheckedData {
        /**
         * Grid cell checked in each payment popup, or -1 when none is. removeTag uses it to
         * uncheck the cell.
         */
        private int first_pay_index;
        private int month_pay_index;
        private String brand_id; //品牌车型ID
        private String search_data; //搜索内容
        private String first_pay_min; //首付最低
        private String first_pay_max; //首付最高
        private String month_pay_min; //月供最低
        private String month_pay_max; //月供最高
        /**
         * Chip labels for the payment filters. The confirm buttons also use them to test whether
         * anything has been chosen.
         */
        private String first_pay_content;
        private String month_pay_content;

        /**
         * Clears every filter value and returns both indexes to -1. The sort code does not live
         * here, so it is not reset.
         */
        public void clearAllData() {
            brand_id = "";
            search_data = "";
            first_pay_min = "";
            first_pay_max = "";
            first_pay_content = "";
            month_pay_min = "";
            month_pay_max = "";
            month_pay_content = "";
            first_pay_index = -1;
            month_pay_index = -1;
        }

        public CheckedData(int first_pay_index, int month_pay_index) {
            this.first_pay_index = first_pay_index;
            this.month_pay_index = month_pay_index;
        }

        public int getFirst_pay_index() {
            return first_pay_index;
        }

        public void setFirst_pay_index(int first_pay_index) {
            this.first_pay_index = first_pay_index;
        }

        public int getMonth_pay_index() {
            return month_pay_index;
        }

        public void setMonth_pay_index(int month_pay_index) {
            this.month_pay_index = month_pay_index;
        }

        public String getBrand_id() {
            // An empty id becomes "-1", the same value initFrom and removeTag use to mean no
            // brand.
            return TextUtils.isEmpty(brand_id) ? "-1" : brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getSearch_data() {
            return search_data;
        }

        public void setSearch_data(String search_data) {
            this.search_data = search_data;
        }

        public String getFirst_pay_min() {
            return first_pay_min;
        }

        public void setFirst_pay_min(String first_pay_min) {
            this.first_pay_min = first_pay_min;
        }

        public String getFirst_pay_max() {
            return first_pay_max;
        }

        public void setFirst_pay_max(String first_pay_max) {
            this.first_pay_max = first_pay_max;
        }

        public String getMonth_pay_min() {
            return month_pay_min;
        }

        public void setMonth_pay_min(String month_pay_min) {
            this.month_pay_min = month_pay_min;
        }

        public String getMonth_pay_max() {
            return month_pay_max;
        }

        public void setMonth_pay_max(String month_pay_max) {
            this.month_pay_max = month_pay_max;
        }

        public String getFirst_pay_content() {
            return first_pay_content;
        }

        public void setFirst_pay_content(String first_pay_content) {
            this.first_pay_content = first_pay_content;
        }

        public String getMonth_pay_content() {
            return month_pay_content;
        }

        public void setMonth_pay_content(String month_pay_content) {
            this.month_pay_content = month_pay_content;
        }
    }

    /**
     * pos is the chip position, which is also the index into mCheckList. If only one chip remains,
     * every filter, marker and popup is cleared, whatever that chip was. Otherwise only the
     * matching filter is cleared and its marker removed, and the chip is removed in both cases.
     */
    private void removeTag(int pos) {
        if (mTagContainerLayout1.getTags().size() == 1) {
            popupWindow = null;
            popupWindow2 = null;
            popupWindow3 = null;
            mCheckList.clear();
            mCheckedData.clearAllData();
            linear_tag_layout.setVisibility(View.GONE);
        } else {
            // For a payment chip only the grid check is cleared. The bounds stay in CheckedData,
            // but getCarList stops sending them once the marker is removed below.
            if (mCheckList.get(pos) == SHOUFU) {
                if (mCheckedData.getFirst_pay_index() != -1) {
                    firstPayList.get(mCheckedData.getFirst_pay_index()).setChecked(false);
                    mCheckedData.setFirst_pay_index(-1);
                    mAdapterFirst.notifyDataSetChanged();
                }
            } else if (mCheckList.get(pos) == YUEGONG) {
                if (mCheckedData.getMonth_pay_index() != -1) {
                    monthList.get(mCheckedData.getMonth_pay_index()).setChecked(false);
                    mCheckedData.setMonth_pay_index(-1);
                    mAdapterMonth.notifyDataSetChanged();
                }
            } else if (mCheckList.get(pos) == PINPAI) {
                // Setting the brand back to "-1" matches the no-brand value getBrand_id returns by
                // default.
                mCheckedData.setBrand_id("-1");
            } else if (mCheckList.get(pos) == OTHER) {
                mCheckedData.setSearch_data("");
            }
            // The marker at pos is removed together with the chip at the same position, so
            // mCheckList stays aligned with the chips.
            mCheckList.remove(pos);
        }
        mTagContainerLayout1.removeTag(pos);
    }
}
