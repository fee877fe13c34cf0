/*
 * Binds an ArrayAdapter over mNames, then posts util/main_city with no parameters. On success, it
 * fills mCities with the full entries and mNames with their display names in the same order, so a
 * tapped row's position indexes both lists. A tap returns that entry's city_name and city_code.
 */
package cn.com.draroro.ui.cityselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.draroro.R;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.Status;
import cn.com.draroro.utils.SDToast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home page's city picker: the cities of util/main_city; a tap answers RESULT_OK with the
 * extras city_name and city_code.
 */
public class MainCitySelectActivity extends BaseActivity {

    /**
     * Kept in step with mNames: entry i here is the city shown in row i.
     */
    private final List<Map<String, String>> mCities = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_city_select);
        initHeadView("选择城市", true, false);
        ListView list = (ListView) findViewById(R.id.main_city_list);
        // The adapter wraps mNames itself, so rows added to that list appear after
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes mCities directly, because both lists were filled in the same
                // loop order.
                intent.putExtra("city_name", mCities.get(position).get("city_name"));
                intent.putExtra("city_code", mCities.get(position).get("city_code"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getCities();
    }

    private void getCities() {
        InterfaceServer.getInstance().sendPost(null, "util/main_city", new RequestCallBack() {
            @Override
            public void onSuccess(String jsonStr, int requestId) {
                String data = getResponseDataList(jsonStr);
                if (code == Status.SUCCESS) {
                    // Each city is parsed as a plain string-to-string map; only city_name and
                    // city_code are read from it.
                    List<Map<String, String>> cities = gson.fromJson(data, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    // Results are appended; getCities runs once, from onCreate, so both lists
                    // start empty.
                    mCities.addAll(cities);
                    for (Map<String, String> city : cities) {
                        mNames.add(city.get("city_name"));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    SDToast.showToast(msg);
                }
            }

            @Override
            public void onFailed(String jsonStr, int requestId) {
            }

            @Override
            public void onError(String reason) {
            }
        });
    }
}
