/*
 * Stand-in for QMUI's skin-maker module QMUISkinMaker (not on Maven Central): keeps the packages,
 * attr prefixes and attr class the app registers for making skins, and numbers the pager items
 * bound to a skin so they can be released again.
 */
package com.qmuiteam.qmui.skin;

import android.content.Context;
import android.util.SparseArray;

import androidx.viewpager.widget.PagerAdapter;

public class QMUISkinMaker {

    private static Context sContext;
    private static String[] sPackageNames;
    private static String[] sAttrPrefixes;
    private static Class<?> sAttrClass;

    private final SparseArray<Object> mPagerItems = new SparseArray<>();
    private int mLastSkinViewId;

    public static void init(Context context, String[] packageNames, String[] attrPrefixes, Class<?> attrClass) {
        sContext = context.getApplicationContext();
        sPackageNames = packageNames;
        sAttrPrefixes = attrPrefixes;
        sAttrClass = attrClass;
    }

    /**
     * 记录一个 ViewPager 页面（skinTag 标记其所属），返回它的 id
     */
    public int registerPagerItem(PagerAdapter adapter, Object item, String skinTag) {
        mLastSkinViewId++;
        mPagerItems.put(mLastSkinViewId, item);
        return mLastSkinViewId;
    }

    public void unregisterPagerItem(int skinViewId) {
        mPagerItems.remove(skinViewId);
    }

    /**
     * 选中的 attr 写回
     */
    public interface ValueWriter {
        void write(String value);
    }
}
