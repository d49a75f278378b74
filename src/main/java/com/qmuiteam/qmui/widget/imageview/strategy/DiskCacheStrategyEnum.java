package com.qmuiteam.qmui.widget.imageview.strategy;

/**
 * 磁盘缓存策略
 */
public enum DiskCacheStrategyEnum {
    /** 缓存原始图片和转换后的图片 */
    ALL,
    /** 不缓存 */
    NONE,
    /** 缓存数据 */
    DATA,
    /** 缓存结果 */
    RESOURCE,
    /** 自动缓存策略 */
    AUTOMATIC
}
