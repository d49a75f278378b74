/*
 * Groups two string keys as implicitly public static final constants.
 */
package com.dralanix.esubao.utils;

public interface Constant {

    String MMKV_KEY = "key_user";
    String MMKV_AGREE_PRIVACY = "agree_privacy";

}
