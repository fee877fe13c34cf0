// Stand-in for the AMap 2D map SDK (com.amap.api:map2d), a renderer whose tiles and key check
// come from AMap's servers, which can't be had here (its real MapView reaches out to them and fails
// under Robolectric). A plain map: no tiles, the markers drawn at their places around the centre of
// all markers, a tap on a marker reported to the marker listener and a tap elsewhere to the map
// listener.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.mapClicked();
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Places each marker's view: degrees around the centre, scaled by the zoom level. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LatLng c = map.center();
        double pxPerDegree = 256 * Math.pow(2, map.zoom()) / 360;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            Marker m = (Marker) v.getTag();
            int x = (int) ((right - left) / 2 + (m.getPosition().longitude - c.longitude) * pxPerDegree) - v.getMeasuredWidth() / 2;
            int y = (int) ((bottom - top) / 2 - (m.getPosition().latitude - c.latitude) * pxPerDegree) - v.getMeasuredHeight();
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }
}
