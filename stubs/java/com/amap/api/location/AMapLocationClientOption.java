// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClientOption): the options a client runs with.
package com.amap.api.location;

public class AMapLocationClientOption {

    /**
     * Hight_Accuracy uses both the satellite (GPS) and the network provider.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    /** true: the client reports one result (a fix or an error) and then stops */
    boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
