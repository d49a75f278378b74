/*
 * Base for banner animations, in which a subclass fills animatorSet inside setupAnimators. animate
 * resets the view's transforms, calls setupAnimators, applies duration, interpolator and delay,
 * replaces the listeners and starts the set. A single AnimatorSet is created in the constructor
 * and reused on every call, and start simply delegates to animate.
 */
package com.qmuiteam.qmui.widget.banner.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {
    public Interpolator interpolator;
    public long startDelay;
    public AnimatorListener listener;
    /**
     * Applied to the set on every animate call, and 500 ms unless changed.
     */
    public long duration = 500;
    public AnimatorSet animatorSet;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    public abstract void setupAnimators(View view);

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);
        void onAnimationEnd(Animator animation);
        void onAnimationCancel(Animator animation);
        void onAnimationRepeat(Animator animation);
    }

    /**
     * 在动画运行前将控件恢复到原始状态
     */
    public static void resetView(View view) {
        // Runs before setupAnimators, so any value a subclass reads from the view is the neutral
        // default.
        view.setAlpha(1);

        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);

        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void start(View view) {
        animate(view);
    }

    /**
     * 初始化并开始动画
     */
    public void animate(View view) {
        resetView(view);
        setupAnimators(view);
        animatorSet.setDuration(duration);
        // A null interpolator leaves whatever an earlier call set on the reused set.
        if (interpolator != null)
            animatorSet.setInterpolator(interpolator);
        // A delay of 0 or less is not applied, so a delay from an earlier call stays in effect.
        if (startDelay > 0)
            animatorSet.setStartDelay(startDelay);
        // 复用的动画集合只保留本次的监听
        animatorSet.removeAllListeners();
        if (listener != null) {
            // The adapter reads the listener field when each callback fires, so swapping listener
            // mid-run redirects the remaining callbacks.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }
        animatorSet.start();
    }
}
