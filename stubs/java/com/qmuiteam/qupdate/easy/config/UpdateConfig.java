// Stands in for qupdate's UpdateConfig (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate.easy.config;

import com.qmuiteam.qupdate.proxy.IUpdateParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration of an update check.
 */
public class UpdateConfig {

    private boolean mIsDebug;
    private boolean mIsPost = true;
    private boolean mIsWifiOnly;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private IUpdateParser mUpdateParser;

    public static UpdateConfig create() {
        return new UpdateConfig();
    }

    /**
     * @param isDebug true to log the request and the answer
     */
    public UpdateConfig setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
        return this;
    }

    /**
     * @param isPost true to send the parameters as a form body, false as a GET query
     */
    public UpdateConfig setIsPost(boolean isPost) {
        mIsPost = isPost;
        return this;
    }

    /**
     * @param isWifiOnly true to check only while on Wi-Fi
     */
    public UpdateConfig setIsWifiOnly(boolean isWifiOnly) {
        mIsWifiOnly = isWifiOnly;
        return this;
    }

    /**
     * Adds a request parameter.
     */
    public UpdateConfig setParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public UpdateConfig setUpdateParser(IUpdateParser updateParser) {
        mUpdateParser = updateParser;
        return this;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public boolean isPost() {
        return mIsPost;
    }

    public boolean isWifiOnly() {
        return mIsWifiOnly;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public IUpdateParser getUpdateParser() {
        return mUpdateParser;
    }
}
