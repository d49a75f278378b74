/*
 * Turns the server's update reply into an UpdateEntity. It decodes the reply with
 * EncryptionTool.getDe3DesString and parses it as CustomResult. A code of 200 becomes an available
 * update with version name, force flag, message and download path; any other code becomes "no
 * update". isAsyncParser returns false, choosing the synchronous parseJson.
 */
package com.dralanix.esubao.custom;

import com.qmuiteam.qupdate.entity.UpdateEntity;
import com.qmuiteam.qupdate.listener.IUpdateParseCallback;
import com.qmuiteam.qupdate.proxy.IUpdateParser;
import com.qmuiteam.qutil.net.JsonUtil;
import com.dralanix.network.utils.EncryptionTool;

// 用于解析json数据
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public boolean isAsyncParser() {
        return false;
    }

    @Override
    public UpdateEntity parseJson(String json) {
        CustomResult customResult = JsonUtil.fromJson(EncryptionTool.getDe3DesString(json), CustomResult.class);
        // The payload is read only on code 200, so data must then be present with a non-null
        // forcedUp.
        if (customResult.getCode() == 200) {
            UpdateEntity updateEntity = new UpdateEntity();
            updateEntity.setHasUpdate(true);
            // 新版本号
            updateEntity.setVersionName(customResult.getData().getVersionID());
            // 是否强制更新
            updateEntity.setForce(customResult.getData().getForcedUp().equals("True") ? true : false);
            // 更新提示
            updateEntity.setUpdateContent(customResult.getData().getAppMsg());
            // 安装包下载路径
            updateEntity.setDownloadUrl(customResult.getData().getAppFilePath());
            return updateEntity;
        } else {
            UpdateEntity updateEntity = new UpdateEntity();
            // No other field is set here; a false hasUpdate is all this branch reports.
            updateEntity.setHasUpdate(false);
            return updateEntity;
        }
    }

    @Override
    public void parseJson(String response, IUpdateParseCallback callback) {

    }
}
