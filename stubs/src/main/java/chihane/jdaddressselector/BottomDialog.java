// Stand-in for the JDAddressSelector library (not served by any registry), in this project's fork:
// a dialog at the bottom of the screen that lists provinces, then the cities of the chosen one,
// then its counties, from the small data file regions.json beside this class.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

/**
 * Lists the provinces from regions.json (read once, then kept for every dialog), then the cities
 * of the chosen province, then the counties of the chosen city, all in one list. The header names
 * the choice so far, and tapping it steps back one level. Choosing a city shows its counties
 * before the listener hears of it. Choosing a county takes that entry as a plain string, tells the
 * listener the whole address and closes the dialog.
 */
public class BottomDialog extends Dialog {

    private static JSONArray regions;
    private final TextView header;
    private final ArrayAdapter<String> adapter;
    private OnAddressSelectedListener listener;
    /** 0 lists provinces, 1 the cities of the chosen province, 2 the counties of the chosen city. */
    private int depth;
    private JSONArray shown;
    private JSONObject provinceData, cityData;
    private Province province;
    private City city;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        header.setTextSize(15);
        header.setTextColor(0xFFE53935);
        header.setBackgroundColor(0xFFF4F4F4);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (depth > 0) {
                    showLevel(depth - 1);
                }
            }
        });
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (320 * dp)));
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        showLevel(0);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private static synchronized JSONArray regions() {
        if (regions == null) {
            try (InputStream in = BottomDialog.class.getClassLoader()
                    .getResourceAsStream("chihane/jdaddressselector/regions.json")) {
                regions = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                throw new IllegalStateException("regions.json not readable", e);
            }
        }
        return regions;
    }

    private void showLevel(int level) {
        depth = level;
        shown = level == 0 ? regions() : level == 1 ? provinceData.optJSONArray("cities")
                : cityData.optJSONArray("counties");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shown.length(); i++) {
            Object item = shown.opt(i);
            names.add(item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item));
        }
        adapter.clear();
        adapter.addAll(names);
        header.setText(level == 0 ? "请选择省份" : level == 1 ? province.name + " › 请选择城市"
                : province.name + " " + city.name + " › 请选择区县");
    }

    private void choose(int position) {
        JSONObject item = shown.optJSONObject(position);
        if (depth == 0) {
            provinceData = item;
            province = new Province();
            province.name = item.optString("name");
            showLevel(1);
        } else if (depth == 1) {
            city = new City();
            city.name = item.optString("name");
            cityData = item;
            showLevel(2);
            if (listener != null) {
                listener.onCitySelected(province, city);
            }
        } else {
            County county = new County();
            county.name = shown.optString(position);
            if (listener != null) {
                listener.onAddressSelected(province, city, county);
            }
            dismiss();
        }
    }
}
