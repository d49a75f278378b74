// Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiSearch). There is no place server here: the
// search answers from the small table of places below (around 南京市雨花台区 and 秦皇岛市海港区), keeps those within
// the bound's radius of its centre (haversine distance) and lists them nearest first.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** 名称|地址|省|市|区县|纬度|经度 */
    private static final String[] PLACES = {
            "雨花台风景名胜区|雨花路215号|江苏省|南京市|雨花台区|32.0018|118.7800",
            "南京南站|玉兰路98号|江苏省|南京市|雨花台区|31.9707|118.7970",
            "安德门地铁站|雨花南路与应天大街交叉口|江苏省|南京市|雨花台区|31.9994|118.7660",
            "雨花客厅|雨花大道2号|江苏省|南京市|雨花台区|31.9830|118.7830",
            "赛虹桥街道社区服务中心|赛虹桥路8号|江苏省|南京市|雨花台区|32.0050|118.7680",
            "中国(南京)软件谷|软件大道119号|江苏省|南京市|雨花台区|31.9560|118.7720",
            "新街口|中山路1号|江苏省|南京市|秦淮区|32.0414|118.7841",
            "海港区政务服务大厅|文化路66号|河北省|秦皇岛市|海港区|39.9302|119.4660",
            "文化路社区服务站|文化路120号|河北省|秦皇岛市|海港区|39.9355|119.4590",
            "海阳路便民超市|海阳路35号|河北省|秦皇岛市|海港区|39.9240|119.4720",
            "迎宾路快递驿站|迎宾路18号|河北省|秦皇岛市|海港区|39.9410|119.4800",
            "河北大街菜市场|河北大街中段|河北省|秦皇岛市|海港区|39.9150|119.4550",
            "北环路公园|北环路200号|河北省|秦皇岛市|海港区|39.9500|119.4500",
            "北戴河海滨浴场|海滨路1号|河北省|秦皇岛市|北戴河区|39.8200|119.5050",
    };

    /** 关键字（名称或地址包含）和城市，空为不限；类型不筛选（此处的地点不分类型） */
    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** 周边检索：中心点和半径（米） */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (query == null) {
            throw new AMapException("无效的参数");
        }
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread with result code 1000 (success): the first page of matching
     * places, nearest to the bound's centre first.
     */
    public void searchPOIAsyn() {
        List<String[]> found = new ArrayList<>();
        for (String place : PLACES) {
            String[] row = place.split("\\|");
            boolean named = query.query == null || query.query.isEmpty() || row[0].contains(query.query) || row[1].contains(query.query);
            // A city is matched only by the start of the city name, so a citycode or adcode, which
            // the SDK's Query also accepts, matches nothing here.
            boolean inCity = query.city == null || query.city.isEmpty() || row[3].startsWith(query.city);
            if (named && inCity && (bound == null || distance(row) <= bound.radiusInMeters)) {
                found.add(row);
            }
        }
        if (bound != null) {
            found.sort(Comparator.comparingDouble(this::distance));
        }
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (String[] row : found.subList(0, Math.min(query.pageSize, found.size()))) {
            pois.add(new PoiItem(row[0], row[1], row[2], row[3], row[4]));
        }
        // The filtering above runs on the calling thread and only the callback is posted, whereas
        // the SDK's search runs its request off the caller's thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(pois), 1000);
            }
        });
    }

    /** Haversine distance in metres from the bound's centre to the place in the row. */
    private double distance(String[] row) {
        double lat1 = Math.toRadians(bound.center.getLatitude());
        double lat2 = Math.toRadians(Double.parseDouble(row[5]));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(row[6]) - bound.center.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
