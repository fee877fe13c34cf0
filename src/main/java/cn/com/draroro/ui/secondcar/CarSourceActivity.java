/*
 * Shows a paged list of second-hand cars in a pull-to-refresh list and narrows it by city, brand,
 * and price, mileage and age bands. The four ChoiceValue slots in mChoiceList hold brand, price,
 * mileage and age in that order. The tag strip shows the selected slots in that same order. The
 * popup grids, the brand picker and the 筛选 screen each write a slot, and the city picker sets
 * company_id, before the list reloads from page 1. getCarList builds its POST from company_id,
 * selectBrand and the slots (through getMaxAndMin), clearing mCarList for page 1 and appending for
 * later pages. Tag cross clicks and the reset button undo choices and reload.
 */
package cn.com.draroro.ui.secondcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.AutoMatchCarAdapter;
import cn.com.draroro.adapter.SecondCarSourceAdapter;
import cn.com.draroro.application.App;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.customview.BPopupWindow;
import cn.com.draroro.model.AutoMatchModel;
import cn.com.draroro.model.ChoiceValue;
import cn.com.draroro.model.SelectedCarModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.LoginActivity;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuWithFirstActivity;
import cn.com.draroro.ui.carbrand.CitySelectActivity;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.SDToast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks for the search box, brand selector, the three filter labels, reset, 筛选
 * and the city label.
 */
public class CarSourceActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private PullToRefreshListView mListView;
    private ListView mMorListView;
    private SecondCarSourceAdapter mAdapter;
    /**
     * Backing list handed to mAdapter; getCarList clears it for page 1 and appends each page's
     * cars, and item clicks index into it.
     */
    private List<SelectedCarModel.DataBean> mCarList;
    private EditText ahcs_search_top;
    private LinearLayout frag_cs_selector;
    private TextView txt_top_left;
    /**
     * Each instance of this activity keeps its own city choice, starting from nationwide like the
     * title.
     */
    private String company_id = "-1"; //城市id,默认是全国
    private GridView mPriceGrid, mDistanceGrid, mAgeGrid;
    private List<AutoMatchModel> priceList, distanceList, ageList;
    private AutoMatchCarAdapter mAdapterPrice, mAdapterDistance, mAdapterAge;
    private TextView fcl_price_text, fcl_distance_text, fcl_age_text;
    private TextView fcl_clear_reset;
    private LinearLayout linear_tag_layout;
    /**
     * Lazily built price, mileage and age popups; setting one to null makes the next open inflate
     * a fresh grid with nothing checked.
     */
    private BPopupWindow popupWindow, popupWindow2, popupWindow3;
    private TagContainerLayout mTagContainerLayout1;
    private List<String> tags;
    /**
     * Brand text sent as car_brand unless it contains 不限品牌; empty when none is chosen.
     */
    private String selectBrand = "";
    /**
     * Four slots in fixed order: 0 brand, 1 price, 2 mileage, 3 age. A slot's grid index is a
     * position in the matching string array, and its content is the tag text, which removeTag uses
     * to find the slot again.
     */
    private List<ChoiceValue> mChoiceList;
    /** The bounds (万公里) of a mileage band from 筛选 that no band of distanceStr equals. */
    private int mileMin, mileMax;

    /**
     * Grid labels; an index into these arrays is what BenUtil turns into a range, and
     * onActivityResult builds mileage text in this same wording to look a band up by equality.
     */
    private String[] distanceStr = new String[]{"不限里程", "3万公里以内", "3-6万公里", "6-9万公里", "9-12万公里", "12万公里以上"};
    /**
     * Index 0 is 不限价格 and indices 1 to 5 are 10-wide bands in order, which the minPrice / 10 + 1
     * mapping in onActivityResult relies on.
     */
    private String[] priceStr = new String[]{"不限价格", "10万以下", "10-20万", "20-30万", "30-40万", "40-50万", "50万以上"};
    private String[] ageStr = new String[]{"不限车龄", "1年以内", "1-2年", "2-4年", "4-6年", "6-8年", "8-10年", "10-12年", "12以上"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before getCarList because it creates mCarList, mAdapter and the list view
        // the request callbacks use.
        setContentView(R.layout.frag_carource_list);
        mContext = this;
        init();
        LinearLayout rl = (LinearLayout) findViewById(R.id.title_view_root);
        BenUtil.getStatusHeght(this, rl);
        initTagView();
        // mCurrentPage is already 1 here, from its field initializer.
        getCarList(mCurrentPage);
    }

    private void init() {
        View headerView = View.inflate(mContext, R.layout.list_head_carsource, null);

        ImageView car_buy_car = (ImageView) headerView.findViewById(R.id.car_buy_car);
        car_buy_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying and selling need a login; checkIsLogin opens the login screen itself and
                // returns false when no login is stored.
                if (checkIsLogin()) {
                    startActivity(new Intent(mContext, BuyCarActivity.class));
                }
            }
        });
        ImageView car_sale_car = (ImageView) headerView.findViewById(R.id.car_sale_car);
        car_sale_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsLogin()) {
                    startActivity(new Intent(mContext, SaleCarActivity.class));
                }
            }
        });

        mCarList = new ArrayList<SelectedCarModel.DataBean>();
        mAdapter = new SecondCarSourceAdapter(mContext, mCarList);
        mListView = (PullToRefreshListView) findViewById(R.id.carsource_listview);
        mListView.setDividerPadding(3);
        mListView.getRefreshableView().setDividerHeight(2);
        mMorListView = mListView.getRefreshableView();
        mMorListView.addHeaderView(headerView); //必须在设置适配器之前调用
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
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
                // The page number advances before the request and is not rolled back when the
                // request fails or returns nothing.
                mCurrentPage++;
                getCarList(mCurrentPage);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions below 2 are not cars; position i maps to mCarList index i - 2, so the
                // code counts two rows ahead of the data, one being the header added above. Adding
                // another header would shift this offset.
                if (i < 2) return;
                Intent intent = new Intent();
                intent.setClass(mContext, MainCarSourceDetActivity.class);
                intent.putExtra("order_id", mCarList.get(i - 2).getOrder_id());
                startActivity(intent);
            }
        });

        ahcs_search_top = (EditText) findViewById(R.id.ahcs_search_top);
        ahcs_search_top.clearFocus();
        // Not focusable, so a tap reaches onClick and opens the search screen instead of the
        // keyboard.
        ahcs_search_top.setFocusable(false);
        ahcs_search_top.setClickable(false);
        ahcs_search_top.setOnClickListener(this);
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
        findViewById(R.id.fcl_auto_match).setOnClickListener(this);

        linear_tag_layout = (LinearLayout) findViewById(R.id.linear_tag_layout);
        // The tag row stays hidden until a filter is chosen.
        linear_tag_layout.setVisibility(View.GONE);

        txt_top_left = (TextView) findViewById(R.id.txt_top_left);
        txt_top_left.setOnClickListener(this);
        txt_top_left.setText("全国");
    }

    private void initTagView() {
        // Each slot starts unselected with -1 indexes, the same state the reset button and
        // removeTag rebuild.
        mChoiceList = new ArrayList<ChoiceValue>();
        //初始化标签
        for (int i = 0; i < 4; i++) {
            ChoiceValue value = new ChoiceValue();
            value.setSelected(false);
            value.setGridIndex(-1);
            value.setTagIndex(-1);
            mChoiceList.add(value);
        }
        tags = new ArrayList<String>();
        mTagContainerLayout1 = (TagContainerLayout) findViewById(R.id.frag_tag_view);
        // Starts empty; tags are later inserted at positions derived from slot order.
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
                // Removing a tag clears its slot, so the reload drops that filter.
                removeTag(position);
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
    }

    /**
     * Fills a popup grid with priceStr and makes a tap the single checked price, placing its tag
     * right after the brand tag if there is one. Example: with a brand chosen and a price already
     * shown, tags are [brand, old price]; tapping 20-30万 removes index 1 and inserts the new text
     * at 1.
     */
    private void initPriceData(LinearLayout layout) {
        // All three popups inflate the same layout, so each grid is found by the same id.
        mPriceGrid = (GridView) layout.findViewById(R.id.grid_car_distance);
        priceList = new ArrayList<AutoMatchModel>();
        for (int i = 0; i < priceStr.length; i++) {
            AutoMatchModel vo = new AutoMatchModel();
            vo.setValue(priceStr[i]);
            priceList.add(vo);
        }
        mAdapterPrice = new AutoMatchCarAdapter(mContext);
        mPriceGrid.setAdapter(mAdapterPrice);
        mAdapterPrice.notifyDataSetChanged(true, priceList);
        mPriceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 改变标签
                priceList.get(arg2).setChecked(true);
                if (mChoiceList.get(0).isSelected()) {
                    if (mChoiceList.get(1).isSelected()) {
                        mTagContainerLayout1.removeTag(1);
                    }
                    mTagContainerLayout1.addTag(priceList.get(arg2).getValue(), 1);
                } else {
                    if (mChoiceList.get(1).isSelected()) {
                        mTagContainerLayout1.removeTag(0);
                    }
                    mTagContainerLayout1.addTag(priceList.get(arg2).getValue(), 0);
                }
                // The slot is written after the tag work, since the checks above need the slot's
                // previous selected state.
                mChoiceList.get(1).setSelected(true);
                mChoiceList.get(1).setGridIndex(arg2);
                mChoiceList.get(1).setContent(priceList.get(arg2).getValue());
                linear_tag_layout.setVisibility(View.VISIBLE);

                // Unchecks every other cell so only one price stays checked.
                for (int i = 0; i < priceList.size(); i++) {
                    if (i != arg2) {
                        priceList.get(i).setChecked(false);
                    }
                }
                mAdapterPrice.notifyDataSetChanged(true, priceList);
                // popupWindow is set by the time this runs, because this grid is only built inside
                // showpopPrice just before the popup is assigned.
                popupWindow.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
    }

    /**
     * Same as the price grid, for mileage, but the tag goes at the number of selected slots among
     * brand and price: 2 when both, 1 when one, 0 when neither. An old mileage tag sits at that
     * same position and is removed first.
     */
    private void initDisData(LinearLayout layout) {
        mDistanceGrid = (GridView) layout.findViewById(R.id.grid_car_distance);
        distanceList = new ArrayList<AutoMatchModel>();
        for (int i = 0; i < distanceStr.length; i++) {
            AutoMatchModel vo = new AutoMatchModel();
            vo.setValue(distanceStr[i]);
            distanceList.add(vo);
        }
        mAdapterDistance = new AutoMatchCarAdapter(mContext);
        mDistanceGrid.setAdapter(mAdapterDistance);
        mAdapterDistance.notifyDataSetChanged(true, distanceList);
        mDistanceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 改变标签
                distanceList.get(arg2).setChecked(true);
                boolean isZeroSel = mChoiceList.get(0).isSelected();
                boolean isOneSel = mChoiceList.get(1).isSelected();
                if (isZeroSel && isOneSel) {
                    if (mChoiceList.get(2).isSelected()) {
                        mTagContainerLayout1.removeTag(2);
                    }
                    mTagContainerLayout1.addTag(distanceList.get(arg2).getValue(), 2);
                } else {
                    if ((!isZeroSel && isOneSel)
                            || (isZeroSel && !isOneSel)) {
                        if (mChoiceList.get(2).isSelected()) {
                            mTagContainerLayout1.removeTag(1);
                        }
                        mTagContainerLayout1.addTag(distanceList.get(arg2).getValue(), 1);
                    } else {
                        if (mChoiceList.get(2).isSelected()) {
                            mTagContainerLayout1.removeTag(0);
                        }
                        mTagContainerLayout1.addTag(distanceList.get(arg2).getValue(), 0);
                    }
                }
                mChoiceList.get(2).setSelected(true);
                mChoiceList.get(2).setGridIndex(arg2);
                mChoiceList.get(2).setContent(distanceList.get(arg2).getValue());
                linear_tag_layout.setVisibility(View.VISIBLE);

                for (int i = 0; i < distanceList.size(); i++) {
                    if (i != arg2) {
                        distanceList.get(i).setChecked(false);
                    }
                }

                mAdapterDistance.notifyDataSetChanged(true, distanceList);
                popupWindow2.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });

    }

    /**
     * Age is the last slot, so its tag is always the last one; a previous age tag is removed from
     * the end before the new one is appended.
     */
    private void initAgeData(LinearLayout layout) {
        mAgeGrid = (GridView) layout.findViewById(R.id.grid_car_distance);
        ageList = new ArrayList<AutoMatchModel>();
        for (int i = 0; i < ageStr.length; i++) {
            AutoMatchModel vo = new AutoMatchModel();
            vo.setValue(ageStr[i]);
            ageList.add(vo);
        }
        mAdapterAge = new AutoMatchCarAdapter(mContext);
        mAgeGrid.setAdapter(mAdapterAge);
        mAdapterAge.notifyDataSetChanged(true, ageList);
        mAgeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 改变标签
                ageList.get(arg2).setChecked(true);
                if (mChoiceList.get(3).isSelected()) {
                    mTagContainerLayout1.removeTag(mTagContainerLayout1.getTags().size() - 1);
                }
                mTagContainerLayout1.addTag(ageList.get(arg2).getValue());
                mChoiceList.get(3).setSelected(true);
                mChoiceList.get(3).setGridIndex(arg2);
                mChoiceList.get(3).setContent(ageList.get(arg2).getValue());
                linear_tag_layout.setVisibility(View.VISIBLE);

                for (int i = 0; i < ageList.size(); i++) {
                    if (i != arg2) {
                        ageList.get(i).setChecked(false);
                    }
                }
                mAdapterAge.notifyDataSetChanged(true, ageList);
                popupWindow3.dismiss();
                mCurrentPage = 1;
                getCarList(mCurrentPage);
            }
        });
    }

    /**
     * Page last requested; reset to 1 by every filter change and pull-down, increased by pull-up.
     */
    private int mCurrentPage = 1;  // 当前页数

    // 请求集合
    private void getCarList(int page) {
        // Clearing here makes page 1's results replace the old ones rather than follow them; the
        // adapter is notified on success.
        if (page == 1) {
            mCarList.clear();
        }
        Map<String, String> parms = new HashMap<>();
        parms.put("company_id", company_id);  // 城市ID
        if (!TextUtils.isEmpty(selectBrand)) {
            if (!selectBrand.contains("不限")) {
            }
        }
        // An empty selectBrand does not contain 不限品牌, so car_brand is sent as an empty string when
        // no brand is chosen.
        if (!selectBrand.contains("不限品牌")) {
            parms.put("car_brand", selectBrand);
        }

        // 价格、里程、车龄
        getMaxAndMin(parms);
        parms.put("page_id", "" + page);
        InterfaceServer.getInstance().sendPost(parms, "sec_car/on_site_seccar_two", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                // Every outcome ends the refresh animation so the list can be pulled again.
                mListView.onRefreshComplete();
                String str = getResponseData(jsonStr);
                // Cars are appended only when code equals Status.SUCCESS; otherwise nothing is
                // added.
                if (code == Status.SUCCESS) {
                    int currentCount = mCarList.size();
                    SelectedCarModel model = gson.fromJson(str, SelectedCarModel.class);
                    mCarList.addAll(model.getData());
                    mAdapter.notifyDataSetChanged();

                    // A page that added nothing while cars are already shown means the end.
                    // Example: 20 cars shown and the next page returns none, so 20 >= 20 with size
                    // not 0 and the toast shows; an empty first page shows no toast.
                    if (currentCount >= mCarList.size() && mCarList.size() != 0) {
                        SDToast.showToast("没有更多数据了!");
                    }
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(String msg) {
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One Intent is filled by whichever case needs it.
        Intent intent = new Intent();
        switch (view.getId()) {
            // 搜索框
            case R.id.ahcs_search_top:
                intent.setClass(mContext, SecCarSearchActivity.class);
                intent.putExtra("company_id", "" + company_id);
                startActivity(intent);
                break;
            case R.id.frag_cs_selector:
                intent.setClass(mContext, CarBrandTwoMenuWithFirstActivity.class);
                // The chosen brand returns under request code 10005.
                startActivityForResult(intent, 10005);
                break;
            // 价格
            case R.id.fcl_price_text:
                showpopPrice(view);
                break;
            // 里程
            case R.id.fcl_distance_text:
                showpopDistance(view);
                break;
            // 车龄
            case R.id.fcl_age_text:
                showpopAge(view);
                break;
            // 清空选择
            case R.id.fcl_clear_reset:

                // Clears tags, slots, brand and popups together; dropping the popups makes their
                // grids rebuild unchecked on next open. The slots are refilled to four because
                // other code indexes 0 to 3.
                mTagContainerLayout1.removeAllTags();
                mChoiceList.clear();
                popupWindow = null;
                popupWindow2 = null;
                popupWindow3 = null;
                selectBrand = "";
                for (int i = 0; i < 4; i++) {
                    ChoiceValue value = new ChoiceValue();
                    value.setSelected(false);
                    value.setGridIndex(-1);
                    value.setTagIndex(-1);
                    mChoiceList.add(value);
                }
                linear_tag_layout.setVisibility(View.GONE);
                mCurrentPage = 1;
                getCarList(mCurrentPage);

                break;

            case R.id.fcl_auto_match:
                intent.setClass(mContext, AutoCarMatchActivity.class);
                // The 筛选 screen answers with result code 11001 rather than RESULT_OK, which
                // onActivityResult checks.
                startActivityForResult(intent, 11001);
                break;

            case R.id.txt_top_left:
                intent.setClass(mContext, CitySelectActivity.class);
                intent.putExtra("", "");
                startActivityForResult(intent, 10006);
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否登陆
     */
    private boolean checkIsLogin() {
        // A missing user or an empty token both count as logged out.
        if (App.userLoginInfo == null || TextUtils.isEmpty(App.userLoginInfo.getToken())) {
            Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A brand pick replaces the brand tag at index 0, or inserts it there ahead of any price,
        // mileage or age tags.
        if (resultCode == RESULT_OK && requestCode == 10005) {
            selectBrand = data.getStringExtra("result");
            if (mChoiceList.get(0).isSelected()) {
                mTagContainerLayout1.removeTag(0);
                mTagContainerLayout1.addTag(selectBrand, 0);
            } else {
                mTagContainerLayout1.addTag(selectBrand, 0);
            }
            mChoiceList.get(0).setSelected(true);
            mChoiceList.get(0).setContent(selectBrand);
            linear_tag_layout.setVisibility(View.VISIBLE);

            mCurrentPage = 1;
            getCarList(mCurrentPage);
        }

        if (resultCode == 11001 && requestCode == 11001) {
            // 筛选 sets the brand, the price band that holds its minimum price, and its mileage band
            // (the list's own where one equals it, else by its bounds); what it leaves open stays.
            String brand = String.valueOf(data.getCharSequenceExtra("brand"));
            if (!brand.contains("不限")) {
                selectBrand = brand;
                choose(0, -1, brand);
            }
            int minPrice = data.getIntExtra("minprice", -1);
            if (minPrice >= 0) {
                // Example: minprice 25 gives 25 / 10 + 1 = 3, 20-30万; 0 gives 1, 10万以下; 70 gives
                // 8, capped to 6, 50万以上.
                int index = Math.min(minPrice / 10 + 1, priceStr.length - 1);
                choose(1, index, priceStr[index]);
                // Nulling the popup makes its grid rebuild on next open.
                popupWindow = null;
            }
            if (data.getIntExtra("maxdistance", 0) > 0) {
                mileMin = data.getIntExtra("mindistance", 0);
                mileMax = data.getIntExtra("maxdistance", 0);
                // Builds the label in distanceStr's wording: 0 to 3 gives 3万公里以内 (index 1), 12 to
                // 9999 gives 12万公里以上 (index 5), and 5 to 8 gives 5-8万公里, which is not in the list,
                // so the grid index is -1 and getMaxAndMin sends mileMin and mileMax instead.
                String band = mileMin == 0 ? mileMax + "万公里以内" : mileMax == 9999 ? mileMin + "万公里以上" : mileMin + "-" + mileMax + "万公里";
                choose(2, Arrays.asList(distanceStr).indexOf(band), band);
                popupWindow2 = null;
            }
            // Tags are rebuilt from the slots in slot order, since choose only writes slots.
            List<String> shown = new ArrayList<>();
            for (ChoiceValue choice : mChoiceList) {
                if (choice.isSelected()) {
                    shown.add(choice.getContent());
                }
            }
            mTagContainerLayout1.setTags(shown);
            linear_tag_layout.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
            mCurrentPage = 1;
            getCarList(mCurrentPage);
        }

        if (resultCode == RESULT_OK && requestCode == 10006) {
            txt_top_left.setText(data.getStringExtra("company_city"));
            // The city name goes to the title and its id is sent as company_id by getCarList.
            company_id = data.getStringExtra("company_id");
            mCurrentPage = 1;
            getCarList(mCurrentPage);
        }
    }

    /**
     * Marks a slot selected with the given grid index and tag text; callers update the tags
     * themselves.
     */
    private void choose(int slot, int gridIndex, String content) {
        mChoiceList.get(slot).setSelected(true);
        mChoiceList.get(slot).setGridIndex(gridIndex);
        mChoiceList.get(slot).setContent(content);
    }

    /**
     * Toggles the price popup, so a second tap on the label hides it. The popup and its grid are
     * built once and reused until something nulls popupWindow.
     */
    private void showpopPrice(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {
                LinearLayout popLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_select_grid_layout, null);
                initPriceData(popLayout);
                popupWindow = new BPopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setFocusable(true);
                // A background drawable is set so that outside touches can dismiss the popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setAnimationStyle(R.style.Popupwindow);
                // The popup fills the screen, so a tap on its layout outside the grid closes it.
                popLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
            }
            popupWindow.showAsDropDown(view);
        }
    }

    private void showpopDistance(View view) {
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        } else {
            if (popupWindow2 == null) {
                LinearLayout popLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_select_grid_layout, null);
                initDisData(popLayout);
                popupWindow2 = new BPopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow2.setFocusable(true);
                popupWindow2.setBackgroundDrawable(new BitmapDrawable());
                popupWindow2.setOutsideTouchable(true);
                popupWindow2.setAnimationStyle(R.style.Popupwindow);
                popLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow2.dismiss();
                    }
                });
            }
            popupWindow2.showAsDropDown(view);
        }
    }

    private void showpopAge(View view) {
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
        } else {
            if (popupWindow3 == null) {
                LinearLayout popLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pop_select_grid_layout, null);
                initAgeData(popLayout);
                popupWindow3 = new BPopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow3.setFocusable(true);
                popupWindow3.setBackgroundDrawable(new BitmapDrawable());
                popupWindow3.setOutsideTouchable(true);
                popupWindow3.setAnimationStyle(R.style.Popupwindow);
                popLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow3.dismiss();
                    }
                });
            }
            popupWindow3.showAsDropDown(view);
        }
    }

    private void getMaxAndMin(Map<String, String> parms) {
        // Each grid index is a position in priceStr, distanceStr or ageStr, or -1 when unset (or
        // for a mileage band from 筛选 that distanceStr lacks). Reordering those arrays changes
        // which range is sent.
        parms.putAll(BenUtil.getPriceArea(mChoiceList.get(1).getGridIndex()));
        parms.putAll(BenUtil.getDistanceArea(mChoiceList.get(2).getGridIndex()));
        // These are put after getDistanceArea, so they replace any values it wrote under the same
        // keys.
        if (mChoiceList.get(2).isSelected() && mChoiceList.get(2).getGridIndex() < 0) {
            parms.put("car_mile_min", "" + mileMin);
            parms.put("car_mile_max", "" + mileMax);
        }
        parms.putAll(BenUtil.getAgeArea(mChoiceList.get(3).getGridIndex()));
    }

    /**
     * Finds the slot whose content equals the tag's text, unchecks its grid cell when that grid
     * exists, clears the slot, then removes the tag. When it is the only tag, all filter state is
     * reset first, as by the reset button.
     */
    private void removeTag(int pos) {
        int tagSize = mTagContainerLayout1.getTags().size();
        if (tagSize == 1) {
            popupWindow = null;
            popupWindow2 = null;
            popupWindow3 = null;
            selectBrand = "";
            mChoiceList.clear();
            //初始化标签
            for (int i = 0; i < 4; i++) {
                ChoiceValue value = new ChoiceValue();
                value.setSelected(false);
                value.setGridIndex(-1);
                value.setTagIndex(-1);
                mChoiceList.add(value);
            }
            linear_tag_layout.setVisibility(View.GONE);
        }
        // The text is read before the tag is removed, since the slot is found by it; the first
        // slot with equal text is cleared.
        String content = mTagContainerLayout1.getTags().get(pos).toString();
        for (int i = 0; i < 4; i++) {
            if (content.equals(mChoiceList.get(i).getContent())) {
                if (i == 1 && priceList != null) {
                    priceList.get(mChoiceList.get(i).getGridIndex()).setChecked(false);
                    mAdapterPrice.notifyDataSetChanged();
                } else if (i == 2 && distanceList != null && mChoiceList.get(i).getGridIndex() >= 0) {
                    distanceList.get(mChoiceList.get(i).getGridIndex()).setChecked(false);
                    mAdapterDistance.notifyDataSetChanged();
                } else if (i == 3) {
                    ageList.get(mChoiceList.get(i).getGridIndex()).setChecked(false);
                    mAdapterAge.notifyDataSetChanged();
                } else if (i == 0) {
                    // Clearing selectBrand changes what car_brand carries on the next request.
                    selectBrand = "";
                }
                mChoiceList.get(i).setContent("");
                mChoiceList.get(i).setSelected(false);
                mChoiceList.get(i).setGridIndex(-1);
                mChoiceList.get(i).setTagIndex(-1);
                break;
            }
        }
        mTagContainerLayout1.removeTag(pos);
    }
}
