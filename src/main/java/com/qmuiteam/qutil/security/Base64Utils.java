/*
 * Keeps a private UTF-8 Charset constant and cannot be instantiated, because its constructor
 * throws UnsupportedOperationException.
 */
package com.qmuiteam.qutil.security;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * @Description: Base64
 */
public final class Base64Utils {
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    public Base64Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
