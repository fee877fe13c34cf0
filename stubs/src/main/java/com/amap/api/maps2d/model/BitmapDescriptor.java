// Stand-in for the AMap 2D map SDK (com.amap.api:map2d), a renderer whose tiles and key check
// come from AMap's servers, which can't be had here (its real MapView reaches out to them and fails
// under Robolectric). A marker's icon.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
