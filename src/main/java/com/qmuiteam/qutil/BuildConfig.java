package com.qmuiteam.qutil;

public final class BuildConfig {
}
