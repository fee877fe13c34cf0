// Stand-in for the AMap 2D map SDK (com.amap.api:map2d), a renderer whose tiles and key check
// come from AMap's servers, which can't be had here (its real MapView reaches out to them and fails
// under Robolectric). A change of the camera: a zoom step.
package com.amap.api.maps2d;

public class CameraUpdate {

    final float zoomBy;

    CameraUpdate(float zoomBy) {
        this.zoomBy = zoomBy;
    }
}
