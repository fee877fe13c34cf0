// Stand-in for the AMap 2D map SDK (com.amap.api:map2d), a renderer whose tiles and key check
// come from AMap's servers, which can't be had here (its real MapView reaches out to them and fails
// under Robolectric). The map of a MapView: its markers, zoom and listeners.
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private float zoom = 10;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker("Marker" + (markers.size() + 1), options.getPosition());
        ImageView icon = new ImageView(view.getContext());
        icon.setImageBitmap(options.getIcon().getBitmap());
        icon.setTag(marker);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        marker.attach(icon);
        markers.add(marker);
        view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        zoom += update.zoomBy;
        view.requestLayout();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * This and setMyLocationEnabled do nothing here, while the library draws the device's position
     * in this style once it is enabled.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    float zoom() {
        return zoom;
    }

    /** The middle of all markers. */
    LatLng center() {
        double lat = 0, lon = 0;
        for (Marker m : markers) {
            lat += m.getPosition().latitude / markers.size();
            lon += m.getPosition().longitude / markers.size();
        }
        return new LatLng(lat, lon);
    }

    void mapClicked() {
        if (mapClickListener != null) {
            // Reports the centre of all markers, or 0,0 when there are none, not the tapped point,
            // which the library's listener gets.
            mapClickListener.onMapClick(center());
        }
    }
}
