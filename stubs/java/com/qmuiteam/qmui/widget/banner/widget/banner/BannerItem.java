/*
 * Stand-in for BannerItem of the QMUI widget set's banners; com.qmuiteam:qmui:2.1.0 does not contain it.
 * One page of a SimpleImageBanner.
 */
package com.qmuiteam.qmui.widget.banner.widget.banner;

public class BannerItem {
    /**
     * 图片地址
     */
    public String imgUrl;
    /**
     * 标题
     */
    public String title;
}
