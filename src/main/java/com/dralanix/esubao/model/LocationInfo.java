/*
 * Plain holder for one nearby place: province, city and district names, a snippet and a title,
 * each set through its own setter.
 */
package com.dralanix.esubao.model;

/**
 * 附近地址（周边 Poi）的一项：省、市、区、摘要和名称。
 */
public class LocationInfo {
    private String provinceName;
    private String cityName;
    /**
     * District name, the level below province and city.
     */
    private String adName;
    private String snippet;
    private String title;

    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getTitle() {
        return title;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
