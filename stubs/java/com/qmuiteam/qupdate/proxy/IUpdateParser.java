// Stands in for qupdate's IUpdateParser (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate.proxy;

import com.qmuiteam.qupdate.entity.UpdateEntity;
import com.qmuiteam.qupdate.listener.IUpdateParseCallback;

/**
 * Turns the update server's answer into an {@link UpdateEntity}.
 */
public interface IUpdateParser {

    /**
     * @return true to have {@link #parseJson(String, IUpdateParseCallback)} called, false for {@link #parseJson(String)}
     */
    boolean isAsyncParser();

    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, IUpdateParseCallback callback) throws Exception;
}
