package com.qmuiteam.qmui.skin;

public final class BuildConfig {
}
