/*
 * Hosts the app's fragments, with HomeFragment first, and keeps the status bar mode in step with
 * the current skin. onCreate installs the default QMUI skin manager and applies the current skin
 * once by hand. onStart adds the listener and onStop removes it, so skin changes are followed only
 * while the activity is visible.
 */
package com.dralanix.esubao.activity;

import android.os.Bundle;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.dralanix.esubao.base.BaseFragmentActivity;
import com.dralanix.esubao.fragment.HomeFragment;
import com.dralanix.esubao.manager.QDSkinManager;

/**
 * 主页面
 */
@DefaultFirstFragment(HomeFragment.class)//使用 HomeFragment 作为默认首页
public class QDMainActivity extends BaseFragmentActivity {

    /**
     * 皮肤变化时，根据新皮肤切换状态栏的显示模式
     */
    private QMUISkinManager.OnSkinChangeListener mOnSkinChangeListener = new QMUISkinManager.OnSkinChangeListener() {
        // Only SKIN_WHITE gets the light status bar. Every other skin id, including any added
        // later, falls through to dark mode.
        @Override
        public void onSkinChange(QMUISkinManager skinManager, int oldSkin, int newSkin) {
            if (newSkin == QDSkinManager.SKIN_WHITE) {
                QMUIStatusBarHelper.setStatusBarLightMode(QDMainActivity.this);
            } else {
                QMUIStatusBarHelper.setStatusBarDarkMode(QDMainActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUISkinManager skinManager = QMUISkinManager.defaultInstance(this);
        setSkinManager(skinManager);
        // The listener is registered only in onStart, so without this direct call the status bar
        // would keep its default mode at first. The -1 stands for no previous skin and is never
        // read.
        mOnSkinChangeListener.onSkinChange(skinManager, -1, skinManager.getCurrentSkin());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getSkinManager() != null) {
            getSkinManager().addSkinChangeListener(mOnSkinChangeListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getSkinManager() != null) {
            getSkinManager().removeSkinChangeListener(mOnSkinChangeListener);
        }
    }
}
