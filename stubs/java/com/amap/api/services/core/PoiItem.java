// Stand-in for AMap's search SDK (com.amap.api.services.core.PoiItem): one place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String adName;

    /**
     * Unlike the SDK's PoiItem, this stub keeps no id or coordinates, only names and address.
     */
    public PoiItem(String title, String snippet, String provinceName, String cityName, String adName) {
        this.title = title;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
    }

    /** 区县名，如 雨花台区 */
    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /** 地址 */
    public String getSnippet() {
        return snippet;
    }

    /** 名称 */
    public String getTitle() {
        return title;
    }
}
