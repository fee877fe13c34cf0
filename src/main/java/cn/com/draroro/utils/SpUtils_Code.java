package cn.com.draroro.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store of its own that SpUtils.clear() (logout) leaves alone; it holds "isShowCode".
 */
public class SpUtils_Code {

    private SharedPreferences sp;

    public SpUtils_Code(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("draroro_code", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        sp.edit().putString(key, String.valueOf(value)).apply();
    }

    public Object get(String key, Object defaultValue) {
        return sp.contains(key) ? sp.getString(key, null) : defaultValue;
    }
}
