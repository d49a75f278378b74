// Stand-in for AMap's 2D map SDK (com.amap.api.maps2d.MapView): a plain view that draws its map's markers as dots
// with their titles, placed around the camera target (Web Mercator at the camera's zoom); no map tiles.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {

    private static final String KEY_CAMERA = "amap.camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        paint.setTextSize(32);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by {@link #onSaveInstanceState(Bundle)}. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(camera[0], camera[1]),
                    (float) camera[2], (float) camera[3], (float) camera[4])));
        }
    }

    public void onDestroy() {
        map.clear();
    }

    public void onPause() {
        // nothing renders in the background
    }

    public void onResume() {
        invalidate();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        // Only a red dot and the title of each marker are drawn, on a plain background and with no
        // map tiles, whereas the SDK's MapView renders the map itself.
        double worldSize = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMapScreenMarkers()) {
            float x = getWidth() / 2f + (float) ((mercatorX(marker.getPosition()) - mercatorX(camera.target)) * worldSize);
            float y = getHeight() / 2f + (float) ((mercatorY(marker.getPosition()) - mercatorY(camera.target)) * worldSize);
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(x, y, 12, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x + 18, y + 10, paint);
            }
        }
    }

    private static double mercatorX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
