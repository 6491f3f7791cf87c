// Stand-in for the Honor push SDK's ApiException (the SDK is not served by Maven Central).
package com.hihonor.push.sdk.common.data;

public class ApiException extends Exception {
    public final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
