/*
 * Drives a countdown on a TextView through a CountDownTimer. startCountDown disables the view and
 * starts the timer; each tick goes to listener if one is set, or else writes the remaining seconds
 * plus "s". On finish the view is enabled again and either the listener or a finish string takes
 * over. cancel drops the timer, so the next startCountDown builds a new one through initTimer.
 */
package com.qmuiteam.qmui.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.qmuiteam.qmui.R;

/**
 * 辅助 TextView 实现计时按钮的功能
 */
public class CountDownButtonHelper {
    public int totalSeconds;
    public int intervalSeconds;
    public TextView textView;
    public CountDownTimer timer;
    /**
     * When non-null, it replaces the default text updates, but onFinish still re-enables the view.
     */
    public OnCountDownListener listener;

    public interface OnCountDownListener {
        void onCountDownTick(int remainSeconds);
        void onCountDownFinish();
    }

    /**
     * 使用 TextView, 实现一个计时功能,每隔一秒调用一次
     * @param textView 要显示倒计时的 TextView
     * @param totalSeconds 一共多少秒的倒计时
     */
    public CountDownButtonHelper(TextView textView, int totalSeconds) {
        this(textView, totalSeconds, 1);
    }

    /**
     * 使用 TextView, 实现一个计时功能,每隔一段时间调用一次
     * @param textView 要显示倒计时的 TextView
     * @param totalSeconds 一共多少秒的倒计时
     * @param intervalSeconds 每隔多少秒回调一次
     */
    public CountDownButtonHelper(TextView textView, int totalSeconds, int intervalSeconds) {
        this.textView = textView;
        this.totalSeconds = totalSeconds;
        this.intervalSeconds = intervalSeconds;
        initTimer();
    }

    /**
     * 取消倒计时
     */
    public void cancel(){
        // Clearing the field makes initTimer build a fresh timer next time, which picks up any
        // changed totalSeconds or intervalSeconds.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 初始化定时器
     */
    public final void initTimer() {
        // An existing timer is kept, so field changes take effect only after cancel.
        if(timer == null){
            // The interval is cut by 10 ms, so a 1-second interval ticks every 990 ms.
            timer = new CountDownTimer(totalSeconds * 1000, intervalSeconds * 1000 - 10) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The 15 ms offset keeps integer division from dropping a second when a tick
                    // arrives slightly late: 4992 ms gives 5007 / 1000 = 5 rather than 4.
                    int remainSeconds = (int) ((millisUntilFinished + 15) / 1000);
                    if(listener != null){
                        listener.onCountDownTick(remainSeconds);
                    }else {
                        textView.setText(remainSeconds + "s");
                    }
                }

                @Override
                public void onFinish() {
                    // Runs whether or not a listener is set, undoing the disable from
                    // startCountDown.
                    textView.setEnabled(true);
                    if(listener != null){
                        listener.onCountDownFinish();
                    }else {
                        textView.setText(textView.getResources().getString(R.string.qui_count_down_finish));
                    }
                }
            };
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(){
        // Rebuilds the timer if cancel cleared it; without this, timer.start() would hit null
        // after a cancel.
        initTimer();
        textView.setEnabled(false);
        timer.start();
    }

}
