/*
 * Holds two public integer constants: CODE1 equal to 1 and CODE2 equal to 2.
 */
package com.dralanix.esubao;

public class AppConstant {
    public final static int CODE1 = 0x0001;
    public final static int CODE2 = 0x0002;
}
