/*
 * Compares the installed versionCode with the server's newest Android version, then either lets
 * start-up go on or blocks on an update dialog. checkUpdateVersion posts the installed code. Every
 * outcome except a newer server version reports STATUS_GO_ON to the NoticeCallBack, while a newer
 * version opens a dialog that cannot be cancelled. In that dialog only the negative button reports
 * STATUS_GO_ON; the positive one opens the download URL and reports nothing.
 */
package cn.com.draroro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.com.draroro.server.InterfaceServer;
import cn.com.draroro.server.NoticeCallBack;
import cn.com.draroro.server.RequestCallBack;
import cn.com.draroro.server.ServerConstant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the newest Android version. When the installed one is current (or the
 * check cannot be made, or the user puts the update off) it reports STATUS_GO_ON, and start-up
 * goes on; otherwise it offers the download.
 */
public class UpdateManager {

    public static final int STATUS_GO_ON = 1000;

    private Activity mActivity;
    private NoticeCallBack mCallBack;

    public UpdateManager(Activity activity, NoticeCallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    public void checkUpdateVersion() {
        // Read once and captured for the comparison inside the callback.
        final int installed = getVersionCode();
        Map<String, String> parms = new HashMap<>();
        parms.put("version", "" + installed);
        parms.put("type", ServerConstant.DeviceType.DEVICE_ANDROID);
        InterfaceServer.getInstance().sendPost(parms, ServerConstant.SERVER_CHECK_UPDATE, new RequestCallBack() {
            @Override
            public void onSuccess(String response, int status) {
                try {
                    // The raw response is parsed here and must hold a "data" object with
                    // version_code, update_desc and download_url; a missing field or bad JSON
                    // falls through to STATUS_GO_ON.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // Strictly greater: with installed 12, a server value of 12 goes on, while 13
                    // shows the dialog and returns without reporting.
                    if (data.getInt("version_code") > installed) {
                        showUpdate(data.getString("update_desc"), data.getString("download_url"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCallBack.onStatus(STATUS_GO_ON);
            }

            @Override
            public void onFailed(String response, int status) {
                mCallBack.onStatus(STATUS_GO_ON);
            }

            @Override
            public void onError(String throwable) {
                mCallBack.onStatus(STATUS_GO_ON);
            }
        });
    }

    private void showUpdate(String desc, final String url) {
        // Not cancelable, so neither back nor an outside touch closes it, and the user must pick
        // one of the two buttons.
        new AlertDialog.Builder(mActivity).setTitle("发现新版本").setMessage(desc).setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the URL to whatever app handles ACTION_VIEW. The callback is not
                        // called, so start-up stays waiting.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallBack.onStatus(STATUS_GO_ON);
                    }
                }).show();
    }

    private int getVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With 0, any positive server version_code counts as newer.
            return 0;
        }
    }
}
