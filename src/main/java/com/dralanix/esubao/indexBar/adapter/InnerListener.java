/*
 * Row tap callback carrying the adapter position and the tapped City.
 */
package com.dralanix.esubao.indexBar.adapter;

import com.dralanix.esubao.indexBar.model.City;

/**
 * 列表项点击，由 CityListAdapter 回调给弹窗
 */
public interface InnerListener {
    void pick(int position, City data);
}
