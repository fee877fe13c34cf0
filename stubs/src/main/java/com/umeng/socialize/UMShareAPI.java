// Stand-in for the Umeng share SDK com.umeng.socialize (not served by any registry): the SDK's
// per-context instance; it holds nothing, so release() has nothing to free.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
    }
}
