package cn.com.draroro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app (the signed-in user, search history). The constructor sets up the
 * store that the static get and put use.
 */
public class SpUtils {

    private static SharedPreferences sp;

    public SpUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("draroro", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        sp.edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(String key, Object defaultValue) {
        return sp.contains(key) ? sp.getString(key, null) : defaultValue;
    }

    public static void clear() {
        sp.edit().clear().apply();
    }
}
