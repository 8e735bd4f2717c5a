/* Stand-in for AMap's old location error object (see com.amap.api.location.AMapLocation). */
package com.amap.api.location.core;

public class AMapLocException {
    public static final int SUCCESS = 0;

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
