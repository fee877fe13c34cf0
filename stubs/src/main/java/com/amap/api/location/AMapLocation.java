// Stand-in for the AMap location SDK (not served by any registry): one location fix, filled in by
// the stand-in AMapLocationClient from the "location" system property.
package com.amap.api.location;

public class AMapLocation {
    int errorCode;
    String errorInfo = "success";
    double latitude;
    double longitude;
    String city = "";
    String cityCode = "";
    String adCode = "";
    String district = "";
    String address = "";

    /** 0 means the fix is valid. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", lat=" + latitude
                + ", lon=" + longitude + ", city=" + city + ", cityCode=" + cityCode + ", adCode=" + adCode
                + ", district=" + district + ", address=" + address + "}";
    }
}
