/*
 * Callback interface that receives one AMapLocation result.
 */
package cn.com.draroro.ui.fragment;

import com.amap.api.location.AMapLocation;

public interface LocationCallBack {
    void getLocation(AMapLocation aMapLocation);
}
