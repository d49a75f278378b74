// Stands in for qupdate's IUpdateParseCallback (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate.listener;

import com.qmuiteam.qupdate.entity.UpdateEntity;

/**
 * Receives the result of an asynchronous parser.
 */
public interface IUpdateParseCallback {

    void onParseResult(UpdateEntity updateEntity);
}
