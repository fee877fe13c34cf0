/*
 * Static helpers for the listing screens: screen and status-bar sizes, splitting and
 * comma-formatting number text, mapping filter-menu indexes to min/max query parameters, adding an
 * empty-list label, and opening a map for navigation. The methods share no state and work only on
 * their arguments. guide chains three launch attempts, and each one is reached only when the
 * previous startActivity throws.
 */
package cn.com.draroro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BenUtil {

	public static int getScreenWidth(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		// widthPixels is the default display width in physical pixels, not dp.
		int screenWmm = dm.widthPixels;
		return screenWmm;
	}

	/** 按";"分割字符串，空字符串返回null */
	public static List<String> getListBySplit(String string) {
		List<String> list = null;
		// Null or empty input returns null rather than an empty list, so callers must check. The
		// Arrays.asList result is fixed-size, so add or remove throws. Example: "a;b;;c" gives [a,
		// b, , c], while split drops trailing empty parts.
		if (!TextUtils.isEmpty(string) && !string.equals("")) {
			String[] list1 = string.split(";");
			list = Arrays.asList(list1);
		}
		return list;
	}

	/** 判断数组中是否包含目标值 */
	public static boolean useSet(String[] arr, String targetValue) {
		// A new set is built on every call. A null targetValue returns true only if arr holds a
		// null, and a null arr throws.
		Set<String> set = new HashSet<String>(Arrays.asList(arr));
		return set.contains(targetValue);
	}

	/**
	 * 加千分位
	 * 
	 * @param s
	 *            double类型字符串
	 * @param len
	 *            小数点后长度
	 */
	public static String insertComma(String s, int len) {
		if (s == null || s.length() < 1) {
			return "";
		}
		NumberFormat formater = null;
		// Text that is not a number throws NumberFormatException out of this method.
		double num = Double.parseDouble(s);
		if (len == 0) {
			formater = new DecimalFormat("###,###");

		} else {
			StringBuffer buff = new StringBuffer();
			buff.append("###,###.");
			// One # per decimal place drops trailing zeros. With len 2, "1234567.891" becomes
			// "1,234,567.89" and "1000.50" becomes "1,000.5". DecimalFormat rounds half-even, and
			// the default locale supplies the symbols.
			for (int i = 0; i < len; i++) {
				buff.append("#");
			}
			formater = new DecimalFormat(buff.toString());
		}
		return formater.format(num);

	}

	/**
	 * 去千分位
	 */
	public static String delComma(String s) {
		String formatString = "";
		if (s == null || s.length() < 1) {
			return "";
		}
		// Every comma is removed, so "1,234,567.89" gives "1234567.89", which can be fed back to
		// insertComma.
		formatString = s.replaceAll(",", "");
		return formatString;

	}

	/** 计算单价范围 */
	public static int getPrice(int index) {
		// Steps of 5 that getPriceIndex reverses: index 3 gives 15, and 15 gives 3.
		int minPrice = index * 5;
		return minPrice;
	}

	/** 筛选价格 */
	public static Map<String, String> getPriceArea(int index) {
		Map<String, String> parms = new HashMap<>();
		// Indexes outside 1 to 6 leave the map empty, so no price bounds are added. The last
		// bucket uses 9999 as its max.
		switch (index) {
		case 1:
			parms.put("car_price_min", "0");
			parms.put("car_price_max", "10");
			break;

		case 2:
			parms.put("car_price_min", "10");
			parms.put("car_price_max", "20");
			break;

		case 3:
			parms.put("car_price_min", "20");
			parms.put("car_price_max", "30");
			break;

		case 4:
			parms.put("car_price_min", "30");
			parms.put("car_price_max", "40");
			break;

		case 5:
			parms.put("car_price_min", "40");
			parms.put("car_price_max", "50");
			break;

		case 6:
			parms.put("car_price_min", "50");
			parms.put("car_price_max", "9999");
			break;
		}
		return parms;
	}

	/** 筛选距离 */
	public static Map<String, String> getDistanceArea(int index) {
		Map<String, String> parms = new HashMap<>();
		// Same scheme as getPriceArea with buckets 1 to 5; any other index gives an empty map.
		switch (index) {
		case 1:
			parms.put("car_mile_min", "0");
			parms.put("car_mile_max", "3");
			break;

		case 2:
			parms.put("car_mile_min", "3");
			parms.put("car_mile_max", "6");
			break;

		case 3:
			parms.put("car_mile_min", "6");
			parms.put("car_mile_max", "9");
			break;

		case 4:
			parms.put("car_mile_min", "9");
			parms.put("car_mile_max", "12");
			break;

		case 5:
			parms.put("car_mile_min", "12");
			parms.put("car_mile_max", "9999");
			break;

		}

		return parms;
	}

	/** 筛选奔龄（年龄） */
	public static Map<String, String> getAgeArea(int index) {
		Map<String, String> parms = new HashMap<>();
		// Buckets 1 to 8, one year wide up to index 2 and two years wide after that; any other
		// index gives an empty map.
		switch (index) {
		case 1:
			parms.put("car_age_min", "0");
			parms.put("car_age_max", "1");
			break;

		case 2:
			parms.put("car_age_min", "1");
			parms.put("car_age_max", "2");
			break;

		case 3:
			parms.put("car_age_min", "2");
			parms.put("car_age_max", "4");
			break;

		case 4:
			parms.put("car_age_min", "4");
			parms.put("car_age_max", "6");
			break;

		case 5:
			parms.put("car_age_min", "6");
			parms.put("car_age_max", "8");
			break;

		case 6:
			parms.put("car_age_min", "8");
			parms.put("car_age_max", "10");
			break;

		case 7:
			parms.put("car_age_min", "10");
			parms.put("car_age_max", "12");
			break;

		case 8:
			parms.put("car_age_min", "12");
			parms.put("car_age_max", "9999");
			break;

		}
		return parms;
	}

	public static TextView setTextEmptyView(Context context, String text, PullToRefreshListView listView) {
		TextView emptyView = new TextView(context);
		// 设置EmptyView的宽高
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		emptyView.setText(text);
		// 设置文字居中
		emptyView.setGravity(Gravity.CENTER);
		// 设置字体大小单位为sp
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The label goes into the list's parent, which must be a ViewGroup, and starts GONE; the
		// caller has to make it visible or set it as the list's empty view.
		emptyView.setVisibility(View.GONE);

		((ViewGroup) listView.getParent()).addView(emptyView);
		return emptyView;

	}

	public static int getPriceIndex(int price) {
		int index;
		// Integer division floors, so prices 1 to 4 give 0 like price 0 does, and 10 to 14 give 2.
		if (price == 0) {
			index = 0;
		} else {
			index = price / 5;
		}
		return index;
	}

	/**
	 * 显示导航界面：依次尝试高德地图、百度地图，最后打开高德地图网页
	 */
	public static void guide(Context context, String Latitude, String Longitude, String title, String address) {
		try {
			// The coordinates are spliced in as given; only the title passes through queryValue.
			String guideUri = "androidamap://viewMap?sourceApplication=\u500d\u513f\u725b&lat=" + Latitude + "&lon=" + Longitude
					+ "&poiname=" + queryValue(title) + "&dev=0&style=0";

			Intent intentgd = new Intent("android.intent.action.VIEW", android.net.Uri.parse(guideUri));
			// Pinning the package makes startActivity throw when that app is absent, which sends
			// control to the next attempt.
			intentgd.setPackage("com.autonavi.minimap");
			context.startActivity(intentgd);

		} catch (Exception e) {
			try {
				// No package is set, so any app handling the baidumap scheme may open it. If none
				// does, the web map is the last step, and its own failure is not caught.
				Intent i1 = new Intent();
				i1.setData(Uri.parse("baidumap://map/marker?location=" + Latitude + "," + Longitude + "&title=" + queryValue(title)
						+ "&content=" + queryValue(address) + "&traffic=on&coord_type=gcj02"));

				context.startActivity(i1); // 启动调用

			} catch (Exception e1) {
				startAmapByChorm(context, Latitude, Longitude, title);
			}

		}

	}

	/**
	 * A mileage in 万公里. Text that is not a number gives a value above any limit, so the sale forms
	 * reject it with their out-of-range toast.
	 */
	public static float parseMileage(String text) {
		try {
			// parseFloat(null) throws NullPointerException, which this catch does not handle.
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return Float.MAX_VALUE;
		}
	}

	/**
	 * Escapes what would end or cut a query value (%, &, #, space); other text, such as Chinese
	 * names, stays as it is. null stays the text "null".
	 */
	private static String queryValue(String s) {
		// % is replaced first so that the %XX escapes added next are not escaped again; "a&b c"
		// becomes "a%26b%20c".
		return String.valueOf(s).replace("%", "%25").replace("&", "%26").replace("#", "%23").replace(" ", "%20");
	}

	/**
	 * 打开高德地图网页
	 */
	private static void startAmapByChorm(Context context, String Latitude, String Longitude, String title) {
		// The web form takes longitude first, the reverse of the order in the app links above.
		String preUrl = "http://uri.amap.com/marker//uri.amap.com/marker?position=" + Longitude + "," + Latitude
				+ "&name=" + queryValue(title) + "&coordinate=gaode&callnative=0";
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(preUrl);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	public static void fullScreen(Activity activity) {
		// Below API 19 the window is left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = activity.getWindow();
				View decorView = window.getDecorView();
				// On 21 and up, content is laid out under a transparent status bar that the window
				// draws. On 19 and 20, only the translucent-status flag is set.
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				decorView.setSystemUiVisibility(option);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);

			} else {
				Window window = activity.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				attributes.flags |= flagTranslucentStatus;
				window.setAttributes(attributes);
			}
		}

	}

	public static void getStatusHeght(Activity activity, View v) {
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
			// All four paddings are replaced, so left, right and bottom become 0.
			v.setPadding(0, statusBarHeight, 0, 0);
		}
	}
	
	public static int getStatusBarHeght(Activity activity) {
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Stays -1 when the system dimension is not found.
		int statusBarHeight = -1;
		if (resourceId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

}
