// Stand-in for the AMap 2D map SDK (com.amap.api:map2d), a renderer whose tiles and key check
// come from AMap's servers, which can't be had here (its real MapView reaches out to them and fails
// under Robolectric).
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** The default marker: a red dot. */
    static BitmapDescriptor defaultMarker() {
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.RED);
        new Canvas(b).drawCircle(12, 12, 11, p);
        return new BitmapDescriptor(b);
    }
}
