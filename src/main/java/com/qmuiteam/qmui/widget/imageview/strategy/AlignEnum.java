/*
 * Lists the scale types a load can request; DEFAULT adds no transformation.
 */
package com.qmuiteam.qmui.widget.imageview.strategy;

/**
 * 图片缩放类型
 */
public enum  AlignEnum {
    DEFAULT, CENTER_CROP, CENTER_INSIDE, FIT_CENTER, CIRCLE_CROP
}
