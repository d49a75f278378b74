// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d.model.MarkerOptions): what a new marker shows.
package com.amap.api.maps2d.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
