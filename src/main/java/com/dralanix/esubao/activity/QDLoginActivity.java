/*
 * Hosts the login flow's fragments, starting with PwdLoginFragment, and keeps the status bar mode
 * matched to the QMUI skin. onCreate installs the default skin manager and calls the skin listener
 * once by hand so the bar matches the current skin. onStart registers the same listener and onStop
 * removes it, so skin changes are followed only between those two calls. The static helpers build
 * intents that open a chosen fragment inside this activity.
 */
package com.dralanix.esubao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.dralanix.esubao.base.BaseFragmentActivity;
import com.dralanix.esubao.base.QDWebExplorerFragment;
import com.dralanix.esubao.fragment.PwdLoginFragment;
import com.dralanix.esubao.manager.QDSkinManager;

@DefaultFirstFragment(PwdLoginFragment.class)//使用 PwdLoginFragment 作为默认首页
public class QDLoginActivity extends BaseFragmentActivity {

    /**
     * 皮肤变化时，根据新皮肤切换状态栏的显示模式
     */
    private QMUISkinManager.OnSkinChangeListener mOnSkinChangeListener = new QMUISkinManager.OnSkinChangeListener() {
        @Override
        public void onSkinChange(QMUISkinManager skinManager, int oldSkin, int newSkin) {
            // Only SKIN_WHITE takes the first status bar call; every other skin value takes the
            // second.
            if (newSkin == QDSkinManager.SKIN_WHITE) {
                QMUIStatusBarHelper.setStatusBarLightMode(QDLoginActivity.this);
            } else {
                QMUIStatusBarHelper.setStatusBarDarkMode(QDLoginActivity.this);
            }
        }
    };

    /**
     * Builds an intent that shows QDWebExplorerFragment in this activity, passing the url and
     * title in a bundle under EXTRA_URL and EXTRA_TITLE.
     */
    public static Intent createWebExplorerIntent(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_URL", url);
        bundle.putString("EXTRA_TITLE", title);
        return of(context, QDWebExplorerFragment.class, bundle);
    }

    public static Intent of(@NonNull Context context, @NonNull Class<? extends QMUIFragment> fragmentClass) {
        return QMUIFragmentActivity.intentOf(context, QDLoginActivity.class, fragmentClass);
    }

    public static Intent of(@NonNull Context context, @NonNull Class<? extends QMUIFragment> fragmentClass, @Nullable Bundle bundle) {
        return QMUIFragmentActivity.intentOf(context, QDLoginActivity.class, fragmentClass, bundle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUISkinManager skinManager = QMUISkinManager.defaultInstance(this);
        // The skin manager must be set here, before onStart reads it back through getSkinManager
        // to register the listener; the manual call that follows passes -1 as the old skin because
        // the listener reads only newSkin.
        setSkinManager(skinManager);
        // 主动触发一次
        mOnSkinChangeListener.onSkinChange(skinManager, -1, skinManager.getCurrentSkin());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration on each start is paired with removal in onStop, and both are skipped while
        // getSkinManager returns null.
        if (getSkinManager() != null) {
            getSkinManager().addSkinChangeListener(mOnSkinChangeListener);
        }
    }

    /**
     * 移除皮肤变化监听
     */
    @Override
    public void onStop() {
        super.onStop();
        if (getSkinManager() != null) {
            getSkinManager().removeSkinChangeListener(mOnSkinChangeListener);
        }
    }
}
