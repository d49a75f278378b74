// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient). There is no positioning service here:
// the fix comes from Android's LocationManager (last known GPS or network location, then its updates) or, when the
// device knows none, from the system property "amap.location" ("lat,lng"). Without either, the listener gets error 13.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /** null until the app reports it; false (policy not shown, or not agreed) makes new clients refuse to start */
    private static Boolean privacyShown, privacyAgreed;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public AMapLocationClient(Context context) throws Exception {
        if (Boolean.FALSE.equals(privacyShown) || Boolean.FALSE.equals(privacyAgreed)) {
            throw new Exception("定位隐私政策未同意");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * On the main thread: reports the newest known fix (or an error), then every new fix the
     * providers deliver until {@link #stopLocation()}; with onceLocation set, only the first result.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(() -> {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                deliver(new AMapLocation(12, "缺少定位权限"));
                return;
            }
            Location newest = null;
            for (String provider : PROVIDERS) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
                try {
                    locationManager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
                } catch (IllegalArgumentException noSuchProvider) {
                    // this device lacks the provider
                }
            }
            if (newest == null) {
                newest = fromSetting();
            }
            if (newest != null) {
                report(newest);
            } else {
                deliver(new AMapLocation(13, "定位失败，没有可用的定位结果"));
            }
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updates);
    }

    /** Stops the client for good and lets go of its listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private Location fromSetting() {
        String setting = System.getProperty("amap.location");
        if (setting == null || !setting.contains(",")) {
            return null;
        }
        String[] latLng = setting.split(",");
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void report(Location fix) {
        deliver(new AMapLocation(fix));
    }

    private void deliver(AMapLocation location) {
        if (started && listener != null) {
            if (option.onceLocation) {
                stopLocation();
            }
            listener.onLocationChanged(location);
        }
    }
}
