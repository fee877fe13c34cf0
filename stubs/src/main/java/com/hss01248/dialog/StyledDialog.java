// Stand-in for the StyledDialog library (not served by any registry): context-free loading and
// alert dialogs shown on the most recent activity, tracked through activity lifecycle callbacks.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.hss01248.dialog.config.ConfigBean;
import com.hss01248.dialog.interfaces.MyDialogListener;

import java.lang.ref.WeakReference;

public final class StyledDialog {
    private static final String DEFAULT_LOADING = "加载中...";
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static ProgressDialog loadingDialog;
    /** The application whose activities are tracked (a new one per run of the app, as in each test). */
    private static Application initialized;

    private StyledDialog() {
    }

    /** Registers lifecycle callbacks so the dialogs know the current (top) activity. */
    public static void init(Context appContext) {
        Context app = appContext.getApplicationContext();
        if (!(app instanceof Application)) {
            app = appContext;
        }
        if (!(app instanceof Application) || app == initialized) {
            return;
        }
        initialized = (Application) app;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
                if (loadingDialog != null && loadingDialog.getOwnerActivity() == activity) {
                    loadingDialog = null;
                }
            }
        });
    }

    /** The most recently created or resumed activity that is still alive, or null. */
    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static ConfigBean buildLoading() {
        return buildLoading(DEFAULT_LOADING);
    }

    public static ConfigBean buildLoading(CharSequence msg) {
        return new ConfigBean(true, null, msg == null ? DEFAULT_LOADING : msg, null);
    }

    public static ConfigBean buildMdAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        return new ConfigBean(false, title, msg, listener);
    }

    /** Shows a loading dialog on the given activity, replacing any earlier one (used by ConfigBean.show). */
    public static ProgressDialog showLoading(Activity activity, CharSequence msg) {
        dismissNow();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loadingDialog = dialog;
        return dialog;
    }

    /** Dismisses the loading dialog if it is showing; safe to call from any thread. */
    public static void dismissLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissNow();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissNow();
                }
            });
        }
    }

    private static void dismissNow() {
        ProgressDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // window already gone with its activity
            }
        }
    }
}
