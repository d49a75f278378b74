// Stand-in for AMap's search SDK (com.amap.api.services.core.AMapException): a search that cannot run.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
