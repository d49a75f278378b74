// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d.CameraUpdate): a camera change to apply to a map.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
