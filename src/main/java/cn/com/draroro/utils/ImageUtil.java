package cn.com.draroro.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Images as the server lists them.
 */
public class ImageUtil {

    /** The names of a ";"-separated list; null for an empty one. */
    public static List<String> getPicList(String pics) {
        if (TextUtils.isEmpty(pics)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String pic : pics.split(";")) {
            if (!pic.trim().isEmpty()) {
                list.add(pic.trim());
            }
        }
        return list;
    }
}
