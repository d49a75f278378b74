/*
 * Supplies the update library's request settings. The check is a POST on any network whose single
 * "json" parameter carries this app's type and installed version name, serialized to JSON and
 * passed through EncryptionTool.get3DesString. CustomUpdateParser is set to read the reply, and it
 * reverses the encoding with getDe3DesString. The version name comes from the package manager.
 */
package com.dralanix.esubao.custom;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.qmuiteam.qupdate.easy.config.IUpdateConfigProvider;
import com.qmuiteam.qupdate.easy.config.UpdateConfig;
import com.dralanix.network.model.ReqAppUpdate;
import com.dralanix.network.utils.EncryptionTool;
import com.qmuiteam.qutil.net.JsonUtil;

public class CustomUpdateConfigProvider implements IUpdateConfigProvider {

    @NonNull
    @Override
    public UpdateConfig getUpdateConfig(@NonNull Context context) {
        // 根据当前App的版本号，获取最新app的信息
        ReqAppUpdate reqAppUpdate = new ReqAppUpdate();
        reqAppUpdate.setAppType("0");
        reqAppUpdate.setAppVersion(getVersionName(context));
        // The request object is turned into JSON first and only then encoded, so the server
        // receives the encoded string rather than separate fields.
        String encryptedJson = EncryptionTool.get3DesString(JsonUtil.toJson(reqAppUpdate));

        UpdateConfig config = UpdateConfig.create();
        config.setIsPost(true);
        // Checks are allowed on mobile data as well as Wi-Fi.
        config.setIsWifiOnly(false);
        config.setIsDebug(false);
        config.setUpdateParser(new CustomUpdateParser());
        config.setParam(
                "json",
                encryptedJson
        );
        return config;
    }
    /**
     * Returns the installed versionName; if the package lookup throws, the stack trace is printed
     * and null is returned, which then goes into the request as the version.
     */
    private static String getVersionName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            // Flags 0 ask only for the basic package info, which already includes versionName.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
