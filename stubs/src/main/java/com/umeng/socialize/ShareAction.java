// Stand-in for the Umeng share SDK com.umeng.socialize (not served by any registry): sharing into
// other apps (WeChat, Moments), which are not on this device; a share is reported as done.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** One share of a web card: open() offers the display list, share() goes to one platform. */
public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The share panel: the person picks the platform named by the system property share.platform
     * when it is offered, else the first one, and the share is done.
     */
    public void open() {
        SHARE_MEDIA pick = displayList[0];
        for (SHARE_MEDIA m : displayList) {
            if (m.name().equals(System.getProperty("share.platform"))) {
                pick = m;
            }
        }
        report(pick);
    }

    /** Shares straight to the platform set. */
    public void share() {
        report(platform);
    }

    private void report(SHARE_MEDIA media) {
        if (listener == null || activity.isFinishing()) {
            return;
        }
        listener.onStart(media);
        listener.onResult(media);
    }
}
