/*
 * Declares an empty nested CommandResult type; constructing ShellUtils throws Error.
 */
package com.qmuiteam.qutil.common;

public final class ShellUtils {
    public ShellUtils() {
        throw new Error("Do not need instantiate!");
    }

    public static class CommandResult {

    }
}
