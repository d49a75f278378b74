// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocation): a fix (android.location.Location) or an error.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    /** 定位结果来源：卫星定位 */
    static final int LOCATION_TYPE_GPS = 1;
    /** 定位结果来源：网络定位（网络提供者或设置 amap.location） */
    static final int LOCATION_TYPE_NETWORK = 5;

    private final int errorCode;
    private final String errorInfo;
    private final int locationType;

    /** A successful fix: latitude, longitude, accuracy and time come from the given location. */
    AMapLocation(Location fix) {
        super(fix);
        errorCode = 0;
        errorInfo = "success";
        locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    /** A failed attempt: no position, only the error. */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        locationType = 0;
    }

    /** 0 means success; 12 missing location permission; 13 no position available. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }
}
