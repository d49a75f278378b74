/*
 * Routes the app at launch. When created, it checks whether a user record is stored in MMKV and
 * starts either the login or the main activity, then finishes itself with no transition animation.
 * A launch that only brought an existing task to the front just finishes.
 */
package com.dralanix.esubao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.arch.annotation.ActivityScheme;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.model.User;

/**
 * 欢迎页
 */
@ActivityScheme
public class LauncherActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
        // 禁用 Activity 切换动画
        overridePendingTransition(0, 0);
    }

    /**
     * 在欢迎页判断用户是否登录，已登录则跳转首页，未登录则跳转登录页
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 如果当前 Activity 不是任务栈中的首个 Activity，则 finish 掉当前页
            finish();
            return;
        }
        Intent intent;
        // A null parcelable under key_user is treated as not logged in, so the login screen opens.
        if (MMKV.defaultMMKV().decodeParcelable("key_user", User.class) == null) {
            intent = new Intent(this, QDLoginActivity.class);
        } else {
            intent = new Intent(this, QDMainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
