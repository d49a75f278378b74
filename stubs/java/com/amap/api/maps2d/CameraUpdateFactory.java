// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d.CameraUpdateFactory): makes camera changes.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
