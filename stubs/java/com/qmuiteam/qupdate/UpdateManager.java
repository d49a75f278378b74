// Stands in for qupdate's UpdateManager (the library is served nowhere); written from the app's callers, on OkHttp and QMUI's dialog.
package com.qmuiteam.qupdate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qupdate.easy.EasyUpdate;
import com.qmuiteam.qupdate.easy.config.UpdateConfig;
import com.qmuiteam.qupdate.entity.UpdateEntity;
import com.qmuiteam.qupdate.proxy.IUpdateParser;
import com.qmuiteam.qupdate.proxy.impl.DefaultUpdateChecker;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One update check: sends the configured parameters to the update URL on a background thread, parses the
 * answer, then on the main thread either prompts for the new version or tells the checker there is none.
 */
public class UpdateManager {

    /**
     * Runs one update check: the builder registers lifecycle callbacks once per application to
     * track the resumed activity weakly, and check skips when Wi-Fi is required and absent, else
     * sends the configured parameters as a POST form or GET query through one shared OkHttp
     * client. The answer is parsed directly or through the parser's callback, and finish moves to
     * the main thread to call onAfterCheck, then prompts on the context if it is an activity, else
     * on the resumed one, or reports noNewVersion with any error. A found version with no usable
     * activity waits in a static field for the next resumed activity.
     */
    private static final String TAG = "UpdateManager";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static Application sWatchedApplication;
    private static WeakReference<Activity> sResumedActivity = new WeakReference<>(null);
    /** a new version found while no activity was resumed, prompted on the next one */
    private static UpdateEntity sPendingEntity;

    private final Context mContext;
    private final String mUpdateUrl;
    private final DefaultUpdateChecker mChecker;
    private final IUpdateParser mParser;
    private final UpdateConfig mConfig;

    private UpdateManager(Builder builder) {
        mContext = builder.mContext;
        mUpdateUrl = builder.mUpdateUrl;
        mConfig = EasyUpdate.getUpdateConfigProvider() != null
                ? EasyUpdate.getUpdateConfigProvider().getUpdateConfig(mContext) : UpdateConfig.create();
        mChecker = builder.mChecker != null ? builder.mChecker : new DefaultUpdateChecker();
        mParser = builder.mParser != null ? builder.mParser : mConfig.getUpdateParser();
    }

    private void check() {
        if (mConfig.isWifiOnly() && !isOnWifi()) {
            Log.i(TAG, "not on Wi-Fi, update check skipped");
            return;
        }
        mChecker.onBeforeCheck();
        Request request;
        if (mConfig.isPost()) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> param : mConfig.getParams().entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
            request = new Request.Builder().url(mUpdateUrl).post(body.build()).build();
        } else {
            HttpUrl.Builder url = HttpUrl.get(mUpdateUrl).newBuilder();
            for (Map.Entry<String, String> param : mConfig.getParams().entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            request = new Request.Builder().url(url.build()).build();
        }
        if (mConfig.isDebug()) {
            Log.d(TAG, "update check " + request.method() + " " + request.url() + " " + mConfig.getParams());
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                finish(null, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String json = body.string();
                    if (mConfig.isDebug()) {
                        Log.d(TAG, "update answer " + json);
                    }
                    if (mParser.isAsyncParser()) {
                        mParser.parseJson(json, entity -> finish(entity, null));
                    } else {
                        finish(mParser.parseJson(json), null);
                    }
                } catch (Exception e) {
                    finish(null, e);
                }
            }
        });
    }

    private void finish(UpdateEntity entity, Throwable error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mChecker.onAfterCheck();
            if (entity != null && entity.isHasUpdate()) {
                showPrompt(entity);
            } else {
                mChecker.noNewVersion(error);
            }
        });
    }

    private void showPrompt(UpdateEntity entity) {
        Activity activity = mContext instanceof Activity ? (Activity) mContext : sResumedActivity.get();
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG, "new version " + entity.getVersionName() + ", prompted on the next resumed activity");
            sPendingEntity = entity;
            return;
        }
        showPrompt(activity, entity);
    }

    private static void showPrompt(Activity activity, UpdateEntity entity) {
        boolean force = entity.isForce();
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity)
                .setMessage(entity.getUpdateContent());
        builder.setTitle("发现新版本：" + entity.getVersionName())
                .setCancelable(!force)
                .setCanceledOnTouchOutside(!force);
        if (!force) {
            builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        }
        builder.addAction("更新", (dialog, index) -> {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl())));
            if (!force) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @SuppressWarnings("deprecation")
    private boolean isOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Keeps track of the resumed activity of the application, where a check started from the
     * application context shows its prompt.
     */
    private static void watchActivities(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (application == sWatchedApplication) {
            return;
        }
        sWatchedApplication = application;
        sResumedActivity = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                sResumedActivity = new WeakReference<>(activity);
                if (sPendingEntity != null && !activity.isFinishing()) {
                    showPrompt(activity, sPendingEntity);
                    sPendingEntity = null;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (sResumedActivity.get() == activity) {
                    sResumedActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private String mUpdateUrl;
        private DefaultUpdateChecker mChecker;
        private IUpdateParser mParser;

        public Builder(@NonNull Context context) {
            mContext = context;
            watchActivities(context);
        }

        /**
         * Starts the check.
         */
        public void update() {
            new UpdateManager(this).check();
        }

        public Builder updateChecker(DefaultUpdateChecker checker) {
            mChecker = checker;
            return this;
        }

        /**
         * @param parser used instead of the configured parser
         */
        public Builder updateParser(IUpdateParser parser) {
            mParser = parser;
            return this;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }
    }
}
