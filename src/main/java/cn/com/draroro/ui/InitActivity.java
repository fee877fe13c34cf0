/*
 * Startup splash screen that goes full screen, makes sure five permissions are held, runs an
 * update check, and then opens MainActivity. Below API 23 the check starts at once. From API 23
 * on, it starts at once if all permissions are already granted. Otherwise it starts only after
 * EasyPermissions routes a grant through onRequestPermissionsResult to onPermissionsGranted. Only
 * an update status of 1000 leads to checkLogin. checkLogin waits two seconds, restores any saved
 * login into App.userLoginInfo, and then opens the main screen.
 */
package cn.com.draroro.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import cn.com.draroro.R;
import cn.com.draroro.application.App;
import cn.com.draroro.common.Constants;
import cn.com.draroro.model.UserLoginInfo;
import cn.com.draroro.server.NoticeCallBack;
import cn.com.draroro.utils.BenUtil;
import cn.com.draroro.utils.SDToast;
import cn.com.draroro.utils.SpUtils;
import cn.com.draroro.utils.UpdateManager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class InitActivity extends Activity implements EasyPermissions.PermissionCallbacks {


    /**
     * Created in one of three places depending on the API level and the permission state.
     */
    private UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        BenUtil.fullScreen(this);

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Runtime permission requests only exist from API 23, so older devices skip them.
        if (Build.VERSION.SDK_INT < 23){
            mUpdateManager = new UpdateManager(this, new NoticeCallBack() {
                @Override
                public void onStatus(int tag) {
                    // Any status other than 1000 leaves the splash screen on screen, with no
                    // navigation.
                    if (tag ==1000 ){
                        checkLogin();
                    }
                }
            });
            mUpdateManager.checkUpdateVersion();
        }else {
            if (!EasyPermissions.hasPermissions(this, perms)) {
                // Request code 10001. The answer comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this, "未获取到相关权限", 10001, perms);
            } else {
                mUpdateManager = new UpdateManager(this, new NoticeCallBack() {
                    @Override
                    public void onStatus(int tag) {
                        if (tag ==1000 ){
                            checkLogin();
                        }
                    }
                });
                mUpdateManager.checkUpdateVersion();
            }
        }
    }

    private void checkLogin() {
        // The 2000 ms delay keeps the splash screen visible before navigation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new SpUtils(getApplication());
                String data = SpUtils.get(Constants.USER_INFO, "").toString();
                // An empty stored string means no saved login. Both branches open MainActivity,
                // but only this one fills App.userLoginInfo first.
                if (!data.equals("")) {
                    UserLoginInfo userLoginInfo = App.gson.fromJson(data, UserLoginInfo.class);
                    App.userLoginInfo = userLoginInfo;
                    Intent intent = new Intent();
                    intent.setClass(InitActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(InitActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 2000);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]permissions, @NonNull int[]grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List < String > perms) {
        mUpdateManager = new UpdateManager(this, new NoticeCallBack() {
            @Override
            public void onStatus(int tag) {
                if (tag ==1000 ){
                    checkLogin();
                }            }
        });
        mUpdateManager.checkUpdateVersion();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        SDToast.showToast("未获取到相关权限,可能会影响部分功能的使用！");
    }
}
