// Stand-in for the Qiniu Android SDK (not served by any registry): how an upload ended.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** The reply's code (200 when the upload was stored), or -1 when the server wasn't reached. */
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
