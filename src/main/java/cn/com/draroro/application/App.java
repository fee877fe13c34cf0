package cn.com.draroro.application;

import android.app.Application;
import android.content.Context;

import cn.com.draroro.model.UserLoginInfo;

import com.google.gson.Gson;
import com.hss01248.dialog.StyledDialog;

/**
 * The application: holds the app-wide Gson and the signed-in user, which every screen reads.
 */
public class App extends Application {

    public static Gson gson = new Gson();
    public static UserLoginInfo userLoginInfo;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        StyledDialog.init(this);
    }
}
