/*
 * Stand-in for QMUI's arch module QMUIFragment (not on Maven Central): a fragment that builds its
 * view once in onCreateView(), is started on top of the others in its QMUIFragmentActivity, pops
 * back, and hands a result back to the fragment that started it for one.
 */
package com.qmuiteam.qmui.arch;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class QMUIFragment extends Fragment {

    /**
     * All four animations are 0, so slide transitions play no animation in this stub, unlike QMUI,
     * whose slide config slides pages in and out.
     */
    public static final TransitionConfig SLIDE_TRANSITION_CONFIG = new TransitionConfig(0, 0, 0, 0);
    public static final TransitionConfig SCALE_TRANSITION_CONFIG = new TransitionConfig(
            R.anim.scale_in_center, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.scale_out_center);

    private View mBaseView;
    private QMUIFragment mSourceFragment;
    private int mSourceRequestCode;
    private boolean mHasResult;
    private int mResultCode;
    private Intent mResultData;
    private boolean mEntered;
    private final List<Runnable> mAfterAnimationRunnables = new ArrayList<>();

    /**
     * 构建页面视图，只在第一次显示时调用；返回本页时沿用同一视图
     */
    protected abstract View onCreateView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mBaseView == null) {
            mBaseView = onCreateView();
        } else if (mBaseView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBaseView.getParent()).removeView(mBaseView);
        }
        return mBaseView;
    }

    public QMUIFragmentActivity getBaseFragmentActivity() {
        return (QMUIFragmentActivity) getActivity();
    }

    public int startFragment(QMUIFragment fragment) {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        return activity == null ? -1 : activity.startFragment(fragment);
    }

    /**
     * 打开 fragment，它 setFragmentResult 后返回时，本页的 onFragmentResult 收到结果
     */
    public int startFragmentForResult(QMUIFragment fragment, int requestCode) {
        fragment.mSourceFragment = this;
        fragment.mSourceRequestCode = requestCode;
        return startFragment(fragment);
    }

    public void setFragmentResult(int resultCode, Intent data) {
        mHasResult = true;
        mResultCode = resultCode;
        mResultData = data;
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    void deliverResult() {
        if (mSourceFragment != null && mHasResult) {
            mHasResult = false;
            mSourceFragment.onFragmentResult(mSourceRequestCode, mResultCode, mResultData);
        }
    }

    public void popBackStack() {
        QMUIFragmentActivity activity = getBaseFragmentActivity();
        if (activity != null) {
            activity.popBackStack();
        }
    }

    /**
     * 页面进场（第一次 onResume）之后执行；已进场则立即执行
     */
    public void runAfterAnimation(Runnable runnable) {
        if (mEntered) {
            runnable.run();
        } else {
            mAfterAnimationRunnables.add(runnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued runnables fire on the first onResume, whereas QMUI's QMUIFragment runs them when
        // the enter animation ends.
        if (!mEntered) {
            mEntered = true;
            for (Runnable runnable : mAfterAnimationRunnables) {
                runnable.run();
            }
            mAfterAnimationRunnables.clear();
        }
    }

    public TransitionConfig onFetchTransitionConfig() {
        return SLIDE_TRANSITION_CONFIG;
    }

    /**
     * Nothing in this stub reads this value; QMUI's QMUIFragment uses it to allow the swipe-back
     * gesture.
     */
    protected boolean canDragBack() {
        return true;
    }

    /**
     * 最后一个 fragment 返回时调用：返回一个 QMUIFragment 或 Intent 则打开它，返回 null 则结束 Activity
     */
    protected Object onLastFragmentFinish() {
        return null;
    }

    public static final class TransitionConfig {
        public final int enter;
        public final int exit;
        public final int popenter;
        public final int popout;

        public TransitionConfig(int enter, int exit, int popenter, int popout) {
            this.enter = enter;
            this.exit = exit;
            this.popenter = popenter;
            this.popout = popout;
        }
    }
}
