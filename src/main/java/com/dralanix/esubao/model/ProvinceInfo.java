/*
 * Models a province for a QMUI wheel picker as a name plus a list of cities, each city holding its
 * own name and a list of area names. Together they form a three-level tree of province, city and
 * area. The picker label comes from getPickerViewText, which returns the province name.
 */
package com.dralanix.esubao.model;

import com.qmuiteam.qmui.widget.picker.wheelview.interfaces.IPickerViewItem;

import java.util.List;

public class ProvinceInfo implements IPickerViewItem {
    private String name;
    /**
     * The field is named city, while its accessors are getCityList and setCityList.
     */
    private List<City> city;

    public List<City> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCityList(List<City> cityList) {
        this.city = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class City {
        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
