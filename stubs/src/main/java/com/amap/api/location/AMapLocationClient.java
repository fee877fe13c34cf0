// Stand-in for the AMap location SDK (not served by any registry): instead of the device's position
// it reports the place set in the system property "location" =
// "latitude,longitude,city,cityCode,adCode,district,address" (errorCode 12 when absent or malformed).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    static final String PROPERTY = "location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Posts one location (read from the "location" system property) to the listener on the main looper. */
    public void startLocation() {
        final AMapLocation location = readLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** Drops a result that has not been delivered yet. */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation();
        String value = System.getProperty(PROPERTY);
        String[] parts = value == null ? new String[0] : value.split(",", 7);
        if (parts.length == 7) {
            try {
                location.latitude = Double.parseDouble(parts[0].trim());
                location.longitude = Double.parseDouble(parts[1].trim());
                location.city = parts[2].trim();
                location.cityCode = parts[3].trim();
                location.adCode = parts[4].trim();
                location.district = parts[5].trim();
                location.address = parts[6].trim();
                location.errorCode = 0;
                location.errorInfo = "success";
                return location;
            } catch (NumberFormatException ignored) {
                // fall through to the error result
            }
        }
        AMapLocation error = new AMapLocation();
        error.errorCode = 12;
        error.errorInfo = "no location setting (system property location)";
        return error;
    }
}
