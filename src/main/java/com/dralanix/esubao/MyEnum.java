/*
 * Declares two enum constants, COLOR1 and COLOR2, with no fields or methods.
 */
package com.dralanix.esubao;

public enum MyEnum {
    COLOR1,
    COLOR2
}
