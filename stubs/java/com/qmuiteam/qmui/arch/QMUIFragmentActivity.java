/*
 * Stand-in for QMUI's arch module QMUIFragmentActivity (not on Maven Central): an activity that
 * shows a stack of QMUIFragments in one container, the first one named by its intent or by
 * @DefaultFirstFragment, and registers its skin manager while it is started.
 */
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.arch.annotation.DefaultFirstFragment;
import com.qmuiteam.qmui.skin.QMUISkinManager;

public abstract class QMUIFragmentActivity extends AppCompatActivity {

    public static final String QMUI_INTENT_DST_FRAGMENT = "qmui_intent_dst_fragment";
    public static final String QMUI_INTENT_FRAGMENT_ARG = "qmui_intent_fragment_arg";

    private QMUISkinManager mSkinManager;
    private boolean mIsStarted;

    public static Intent intentOf(@NonNull Context context, @NonNull Class<? extends QMUIFragmentActivity> activityClass,
                                  @NonNull Class<? extends QMUIFragment> firstFragment) {
        return intentOf(context, activityClass, firstFragment, null);
    }

    public static Intent intentOf(@NonNull Context context, @NonNull Class<? extends QMUIFragmentActivity> activityClass,
                                  @NonNull Class<? extends QMUIFragment> firstFragment, @Nullable Bundle fragmentArgs) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(QMUI_INTENT_DST_FRAGMENT, firstFragment.getName());
        if (fragmentArgs != null) {
            intent.putExtra(QMUI_INTENT_FRAGMENT_ARG, fragmentArgs);
        }
        return intent;
    }

    /**
     * fragment 容器的 id
     */
    public abstract int getContextViewId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(getContextViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            QMUIFragment firstFragment = createFirstFragment();
            if (firstFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .add(getContextViewId(), firstFragment, firstFragment.getClass().getSimpleName())
                        .commit();
            }
        }
    }

    private QMUIFragment createFirstFragment() {
        String className = getIntent().getStringExtra(QMUI_INTENT_DST_FRAGMENT);
        DefaultFirstFragment defaultFirst = getClass().getAnnotation(DefaultFirstFragment.class);
        try {
            Class<?> fragmentClass = className != null ? Class.forName(className)
                    : defaultFirst != null ? defaultFirst.value() : null;
            if (fragmentClass == null) {
                return null;
            }
            QMUIFragment fragment = (QMUIFragment) fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments(getIntent().getBundleExtra(QMUI_INTENT_FRAGMENT_ARG));
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not create the first fragment " + className, e);
        }
    }

    public QMUIFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContextViewId());
        return fragment instanceof QMUIFragment ? (QMUIFragment) fragment : null;
    }

    public int startFragment(QMUIFragment fragment) {
        QMUIFragment.TransitionConfig config = fragment.onFetchTransitionConfig();
        String tag = fragment.getClass().getSimpleName();
        return getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(config.enter, config.exit, config.popenter, config.popout)
                .replace(getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * 打开 fragment 并销毁当前 fragment，返回时不再回到当前页
     */
    public int startFragmentAndDestroyCurrent(QMUIFragment fragment, boolean useNewTransitionConfigWhenPop) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
            return startFragment(fragment);
        }
        return fragmentManager.beginTransaction()
                .replace(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * 返回上一个 fragment，把结果交给打开当前页的 fragment；已是最后一个时结束 Activity
     */
    public void popBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        QMUIFragment current = getCurrentFragment();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
            if (current != null) {
                current.deliverResult();
            }
            return;
        }
        Object next = current == null ? null : current.onLastFragmentFinish();
        if (next instanceof QMUIFragment) {
            startFragmentAndDestroyCurrent((QMUIFragment) next, false);
            return;
        }
        if (next instanceof Intent) {
            startActivity((Intent) next);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        QMUIFragment current = getCurrentFragment();
        if (current != null) {
            current.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    public QMUISkinManager getSkinManager() {
        return mSkinManager;
    }

    public void setSkinManager(QMUISkinManager skinManager) {
        if (mSkinManager != null && mIsStarted) {
            mSkinManager.unRegister(this);
        }
        mSkinManager = skinManager;
        if (skinManager != null && mIsStarted) {
            skinManager.register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStarted = true;
        if (mSkinManager != null) {
            mSkinManager.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStarted = false;
        if (mSkinManager != null) {
            mSkinManager.unRegister(this);
        }
    }

    /**
     * 根布局：一个 FrameLayout，子类给出其中放 fragment 的容器（可为 null）
     */
    public static abstract class RootView extends FrameLayout {

        public RootView(Context context, int fragmentContainerId) {
            super(context);
        }

        public abstract FragmentContainerView getFragmentContainerView();
    }
}
