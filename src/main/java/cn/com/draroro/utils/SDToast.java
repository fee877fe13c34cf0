package cn.com.draroro.utils;

import android.widget.Toast;

import cn.com.draroro.application.App;

/**
 * A toast that needs no Context: it uses the application's.
 */
public class SDToast {

    public static void showToast(String text) {
        Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show();
    }
}
