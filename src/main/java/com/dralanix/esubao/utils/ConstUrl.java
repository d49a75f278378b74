/*
 * Holds two base address constants, ZW_URL and QJKF_URL, as static strings.
 */
package com.dralanix.esubao.utils;

public class ConstUrl {


    //智网
    public static final String ZW_URL = "https://portal.example";

    //企建客服
    public static final String QJKF_URL = "http://203.0.113.10:8091";
}
