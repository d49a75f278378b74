/*
 * Reads the app's version name from the PackageManager obtained through QUtil's context, so
 * QUtil.init must run first. isBlank guards the package name, and a failed lookup gives null
 * instead of an exception.
 */
package com.qmuiteam.qutil.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qmuiteam.qutil.QUtil;

/**
 * @Description: 获取与App相关的信息
 */
public final class AppUtils {
    /**
     * Always throws, so the class is usable only through its static methods.
     */
    public AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * Return the application's version name.
     *
     * @return the application's version name
     */
    public static String getAppVersionName() {
        return getVersionNameByPackage(QUtil.getContext().getPackageName());
    }

    /**
     * 获取指定包名的版本信息
     *
     * @param packageName 包名
     * @return 指定包名的版本信息
     */
    public static String getVersionNameByPackage(final String packageName) {
        if (isBlank(packageName)) return null;
        try {
            // Flag 0 asks for no extra package details; versionName is part of the basic
            // PackageInfo.
            PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Return the application's PackageManager.
     *
     * @return the application's PackageManager
     */
    public static PackageManager getPackageManager() {
        return QUtil.getContext().getPackageManager();
    }

    /**
     * Null, empty and whitespace-only strings count as blank. For example, " \t" returns true,
     * while " a" returns false at its second character.
     */
    public static boolean isBlank(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
