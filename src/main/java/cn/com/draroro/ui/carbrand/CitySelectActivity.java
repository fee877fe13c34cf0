/*
 * Lets the user pick a city from a letter-grouped list fetched from the server and returns it to
 * the caller. onCreate finds the list, installs the adapter and click listener, wires the side
 * letter bar and then requests the cities; the success callback fills cityList and records each
 * letter's starting row in countMap for the side bar. A tapped city finishes with RESULT_OK
 * carrying its name as "company_city" and its id as "company_id", while the nationwide entry
 * returns a fixed label with id "-1".
 */
package cn.com.draroro.ui.carbrand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.CitySelModel;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.ui.carbrand.threelevelmenu.adapter.CitySelAdapter;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.PinnedHeaderListView;
import cn.com.draroro.ui.carbrand.threelevelmenu.view.SideBar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseActivity {
    private PinnedHeaderListView mBrandListView;
    private CitySelAdapter threeLvAdapter;

    private List<CitySelModel> cityList;
    private SideBar sideBar;
    private TextView dialog, allBrand;

    private boolean isScroll = true;

    private String resultString;

    /**
     * Maps a letter to the flat row of that letter's header in the city list, built by
     * setSectionCount using currentCount as the running total.
     */
    Map<String, Integer> countMap = new HashMap<String, Integer>();
    int currentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify_header_city);
        initHeadView("城市选择", true, false);

        // initView must run before getBrand, because the success callback adds to cityList and
        // notifies the adapter that initData creates.
        initView();
        initSideView();

        getBrand();
    }


    private void initView() {
        allBrand = (TextView) findViewById(R.id.all_brand);
        allBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultString = "";
                // The nationwide entry bypasses the list and sends "-1" as its company_id next to
                // the fixed label.
                resultString = "全国";
                Intent intent = new Intent();
                intent.putExtra("company_city", resultString);
                intent.putExtra("company_id", "-1");
                setResult(Activity.RESULT_OK, intent);
                finish();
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
                int position;
                // Letters absent from the loaded data have no entry, so the touch is ignored.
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

    public void initData() {
        cityList = new ArrayList<>();

        // The adapter is given cityList itself; the callback later only adds to this object and
        // notifies, never replacing the list.
        threeLvAdapter = new CitySelAdapter(this, cityList);
        mBrandListView.setAdapter(threeLvAdapter);

        mBrandListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section,
                                    int position, long id) {
                resultString = "";
                // section picks the letter group and position the city within it; the id is turned
                // into a string with + "" so both extras are strings.
                resultString = cityList.get(section).getData().get(position).getCompany_city();
                Intent intent = new Intent();
                intent.putExtra("company_city", resultString);
                intent.putExtra("company_id", cityList.get(section).getData().get(position).getCompany_id() + "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });
    }


    /**
     * Requests the city list from company/city with no parameters; the loading dialog is shown
     * first and dismissed on success, failure or error.
     */
    private void getBrand() {
        mLoading.show();
        InterfaceServer.getInstance().sendPost(null, "company/city", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                mLoading.dismiss();
                String jstr = getResponseDataList(jsonStr);
                // Only a success status adds rows and fills countMap; otherwise the list stays
                // empty and the side bar does nothing.
                if (code == Status.SUCCESS) {
                    List<CitySelModel> carBrandModelList = gson.fromJson(jstr, new TypeToken<List<CitySelModel>>() {
                    }.getType());
                    cityList.addAll(carBrandModelList);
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
     * Counts one header row per section plus one row per city. Example: A with 2 cities then C
     * with 3 give A→0 and C→3, leaving currentCount at 7.
     */
    private void setSectionCount() {
        for (int i = 0; i < cityList.size(); i++) {
            countMap.put(cityList.get(i).getLetter(), currentCount);
            currentCount += cityList.get(i).getData().size() + 1;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
