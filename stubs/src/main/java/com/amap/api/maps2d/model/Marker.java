// Stand-in for the AMap 2D map SDK (com.amap.api:map2d), a renderer whose tiles and key check
// come from AMap's servers, which can't be had here (its real MapView reaches out to them and fails
// under Robolectric). A marker on the map, drawn by its view.
package com.amap.api.maps2d.model;

import android.view.View;

public class Marker {

    private final String id;
    private final LatLng position;
    private View view;

    public Marker(String id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public void attach(View view) {
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
