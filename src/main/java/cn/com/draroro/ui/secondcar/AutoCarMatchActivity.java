/*
 * A filter screen where the user picks at most one price band, at most one mileage band and a car
 * brand, then sends them back to the activity that started it. Both grids follow one pattern: a
 * click toggles the tapped AutoMatchModel, unchecks every other entry and passes the whole list
 * back to its AutoMatchCarAdapter. Meanwhile minPrice, minDistance and maxDistance track the
 * current choice. The brand comes from CarBrandTwoMenuActivity, which is started with request code
 * 10005 and read back in onActivityResult. The starting brand and price come from the launching
 * intent. The complete button returns all four values with result code 11001 and finishes.
 */
package cn.com.draroro.ui.secondcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.draroro.R;
import cn.com.draroro.adapter.AutoMatchCarAdapter;
import cn.com.draroro.base.BaseActivity;
import cn.com.draroro.model.AutoMatchModel;
import cn.com.draroro.ui.carbrand.CarBrandTwoMenuActivity;
import cn.com.draroro.utils.BenUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoCarMatchActivity extends BaseActivity implements
		View.OnClickListener {

	private GridView mPriceGrid, mDistanceGrid;
	private String[] priceStr = { "0-5万", "5-10万", "10-15万", "15-20万", "20-25万",
			"25-30万", "30-35万", "35-40万", "40-45万", "45-50万", "50万以上" };
	private String[] cityStr = { "1万公里以内", "1-3万公里", "3-6万公里", "6-10万公里",
			"10万公里以上" };
	/** The bounds of the mileage bands (万公里): band i runs from entry i to entry i + 1. */
	private int[] distanceBounds = { 0, 1, 3, 6, 10, 9999 };
	private List<AutoMatchModel> priceList;
	private List<AutoMatchModel> distanceList;
	private AutoMatchCarAdapter mAdapterPrice, mAdapterDistance;
	private static int PRICE_NO_LIMIT = -1;
	/**
	 * PRICE_NO_LIMIT (-1) means no price band is chosen. It is also the value returned when the
	 * user leaves the price open.
	 */
	private int minPrice = PRICE_NO_LIMIT;
	private Button auto_car_complete;
	private LinearLayout btnBrand;
	private TextView tvBrand;
	/**
	 * Both stay 0 until a mileage band is checked, and go back to 0 when it is unchecked.
	 * getIntentData reads no distance extras, so each opening starts with them unset.
	 */
	private int minDistance;
	private int maxDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_car_match);
		// The order matters. The views must exist before the grids get adapters, and priceList
		// must be built before getIntentData can check an entry in it.
		initView();
		initPriceData();
		initCityData();
		getIntentData();
	}

	private void initView() {

		initHeadView("筛选条件", true, false);
		mPriceGrid = (GridView) findViewById(R.id.auto_car_price);
		mDistanceGrid = (GridView) findViewById(R.id.auto_car_distance);
		btnBrand = (LinearLayout) findViewById(R.id.auto_car_brand_click);
		tvBrand = (TextView) findViewById(R.id.auto_car_brand);
		btnBrand.setOnClickListener(this);
		auto_car_complete = (Button) findViewById(R.id.auto_car_complete);
		auto_car_complete.setOnClickListener(this);

	}

	private void initPriceData() {
		priceList = new ArrayList<AutoMatchModel>();
		for (int i = 0; i < priceStr.length; i++) {
			AutoMatchModel vo = new AutoMatchModel();
			vo.setValue(priceStr[i]);
			priceList.add(vo);
		}
		mAdapterPrice = new AutoMatchCarAdapter(this);
		mPriceGrid.setAdapter(mAdapterPrice);
		mAdapterPrice.notifyDataSetChanged(true, priceList);
		mPriceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				priceList.get(arg2)
						.setChecked(!priceList.get(arg2).isChecked());
				if (priceList.get(arg2).isChecked()) {
					// The tapped position, not its label, is what BenUtil.getPrice turns into the
					// minimum price.
					minPrice = BenUtil.getPrice(arg2);
				} else {
					minPrice = PRICE_NO_LIMIT;
				}
				// Unchecking all the others keeps at most one band selected. Tapping the checked
				// band again leaves none selected and minPrice back at -1.
				for (int i = 0; i < priceList.size(); i++) {
					if (i != arg2) {
						priceList.get(i).setChecked(false);
					}
				}
				mAdapterPrice.notifyDataSetChanged(true, priceList);
			}
		});
	}

	private void initCityData() {
		distanceList = new ArrayList<AutoMatchModel>();
		for (int i = 0; i < cityStr.length; i++) {
			AutoMatchModel vo = new AutoMatchModel();
			vo.setValue(cityStr[i]);
			distanceList.add(vo);
		}
		mAdapterDistance = new AutoMatchCarAdapter(this);
		mDistanceGrid.setAdapter(mAdapterDistance);
		mAdapterDistance.notifyDataSetChanged(true, distanceList);
		mDistanceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				distanceList.get(arg2).setChecked(
						!distanceList.get(arg2).isChecked());
				boolean checked = distanceList.get(arg2).isChecked();
				// Band i takes bounds i and i + 1. Tapping "3-6万公里" at index 2 gives 3 and 6, and
				// the last band at index 4 gives 10 and 9999. There are six bounds for five bands,
				// so i + 1 stays in range.
				minDistance = checked ? distanceBounds[arg2] : 0;
				maxDistance = checked ? distanceBounds[arg2 + 1] : 0;
				for (int i = 0; i < distanceList.size(); i++) {
					if (i != arg2) {
						distanceList.get(i).setChecked(false);
					}
				}
				mAdapterDistance.notifyDataSetChanged(true, distanceList);
			}
		});
	}

	private void getInputDataToNext() {
		Intent intent_match = new Intent();
		intent_match.putExtra("minprice", minPrice);
		intent_match.putExtra("brand", tvBrand.getText());
		intent_match.putExtra("maxdistance", maxDistance);
		intent_match.putExtra("mindistance", minDistance);
		// The caller must check for result code 11001. The brand extra is the label text, which
		// reads "不限品牌" when no brand was picked.
		setResult(11001, intent_match);
		finish();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		String brand = intent.getStringExtra("brand");
		int minPrice = intent.getIntExtra("minprice", -1);
		int maxPrice = intent.getIntExtra("maxprice", -1);
		if (TextUtils.isEmpty(brand)) {
			tvBrand.setText("不限品牌");
		} else {
			tvBrand.setText(brand);
		}
		// A missing minprice extra, or -1, leaves every price band unchecked. Otherwise
		// BenUtil.getPriceIndex maps the price back to a grid position.
		if (minPrice != -1) {
			setPriceGrid(BenUtil.getPriceIndex(minPrice));
		}

	}

	private void setPriceGrid(int index) {
		// This uses the same toggle and single-choice rule as the price grid's click handler, so
		// minPrice ends up matching the checked band.
		priceList.get(index).setChecked(!priceList.get(index).isChecked());
		if (priceList.get(index).isChecked()) {
			minPrice = BenUtil.getPrice(index);
		} else {
			minPrice = PRICE_NO_LIMIT;

		}
		for (int i = 0; i < priceList.size(); i++) {
			if (i != index) {
				priceList.get(i).setChecked(false);
			}
		}
		mAdapterPrice.notifyDataSetChanged(true, priceList);
	}

	/**
	 * Toggles one mileage band and unchecks the rest, like the grid's click handler, but leaves
	 * minDistance and maxDistance unchanged.
	 */
	private void setCityGrid(int index) {
		distanceList.get(index)
				.setChecked(!distanceList.get(index).isChecked());
		for (int i = 0; i < distanceList.size(); i++) {
			if (i != index) {
				distanceList.get(i).setChecked(false);
			}
		}
		mAdapterDistance.notifyDataSetChanged(true, distanceList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the brand picker (request 10005) is handled. Its "result"
		// extra becomes the brand label.
		if (resultCode == Activity.RESULT_OK && requestCode == 10005) {
			if (data.getStringExtra("result").equals("不限品牌")) {
				tvBrand.setText("不限品牌");
			} else {
				tvBrand.setText(data.getStringExtra("result"));
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auto_car_brand_click:
			Intent intentBrand = new Intent();
			intentBrand.setClass(this, CarBrandTwoMenuActivity.class);
			// 10005 links the picker's reply to the check in onActivityResult.
			startActivityForResult(intentBrand, 10005);
			break;

		case R.id.auto_car_complete:
			getInputDataToNext();
			break;
		}
	}
}
