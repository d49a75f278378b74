/*
 * Prepares the app process at start-up. Before the base context is attached, it installs a custom
 * update config provider. In onCreate it saves the application context in a static field, then
 * starts the update service, MMKV storage, swipe-back tracking, the database repository, QUtil, a
 * log delegate, skins and QAop, in that order. Static getContext and isDebug read that saved
 * context, so they only work once onCreate has run.
 */
package com.dralanix.esubao;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.qmuiteam.qaop.QAop;
import com.qmuiteam.qmui.QMUILog;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.qmuiteam.qmui.skin.QMUISkinMaker;
import com.qmuiteam.qormlite.QUIDataBaseRepository;
import com.qmuiteam.qormlite.annotation.DataBase;
import com.qmuiteam.qupdate.QUpdate;
import com.qmuiteam.qupdate.UpdateManager;
import com.qmuiteam.qupdate.easy.EasyUpdate;
import com.qmuiteam.qutil.QUtil;
import com.tencent.mmkv.MMKV;
import com.dralanix.esubao.base.db.InternalDataBase;
import com.dralanix.esubao.custom.CustomUpdateConfigProvider;
import com.dralanix.esubao.manager.QDSkinManager;

@DataBase
public class AppApplication extends Application {

    /**
     * Holds the application context rather than an Activity, so keeping it static pins no screen.
     * It is null until onCreate assigns it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    private void initEasyUpdate() {
        EasyUpdate.setUpdateConfigProvider(new CustomUpdateConfigProvider());
    }

    public static boolean isDebug() {
        return context.getApplicationInfo() != null && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @Override
    public void attachBaseContext(Context base) {
        // The provider needs no Context, so it is set before super.attachBaseContext and is in
        // place before onCreate builds the update service.
        initEasyUpdate();
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits are compared. Night-yes forces the dark skin. Otherwise the skin
        // goes back to blue only if it is currently dark, so any other chosen skin is kept when
        // the system returns to day mode.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            QDSkinManager.changeSkin(QDSkinManager.SKIN_DARK);
        } else {
            if (QDSkinManager.getCurrentSkin() == QDSkinManager.SKIN_DARK) {
                QDSkinManager.changeSkin(QDSkinManager.SKIN_BLUE);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because the update builder and skin maker below are given this context,
        // and static getContext and isDebug depend on it.
        context = getApplicationContext();

        //初始化版本服务信息为默认配置信息
         UpdateManager.Builder builder = QUpdate.newBuild(context);
         builder.updateUrl("https://update.example:1004/api/App/AppApp/AppUpdate");
         builder.update();

        //键值对存储组件，key-value
        MMKV.initialize(this);


        //滑动返回效果初始化
        QMUISwipeBackActivityManager.init(this);

        //数据库初始化
        QUIDataBaseRepository repository = QUIDataBaseRepository.getInstance();
        repository.setDataBase(new InternalDataBase());
        repository.init(this);


        //QUtil初始化
        QUtil.init(this);

         //Log初始化
        QMUILog.setDelegete(new QMUILog.QMUILogDelegate() {
            @Override
            public void d(String tag, String msg, Object... obj) {
                // Only the tag and message are forwarded; the obj varargs are not applied to the
                // message.
                android.util.Log.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Object... obj) {
                android.util.Log.e(tag, msg);
            }

            @Override
            public void i(String tag, String msg, Object... obj) {
                android.util.Log.i(tag, msg);
            }

            @Override
            public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
            }

            @Override
            public void w(String tag, String msg, Object... obj) {
                android.util.Log.w(tag, msg);
            }
        });

        //皮肤加载
        QDSkinManager.install(this);
        //设置皮肤与插件
        QMUISkinMaker.init(context, new String[]{"com.dralanix.esubao"}, new String[]{"app_skin_"}, R.attr.class);

        QAop.init(this);
    }
}
