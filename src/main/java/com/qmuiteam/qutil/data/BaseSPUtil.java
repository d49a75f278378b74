package com.qmuiteam.qutil.data;

/**
 * @Description: 通用的SharedPreferences工具。
 */
public class BaseSPUtil {
}
