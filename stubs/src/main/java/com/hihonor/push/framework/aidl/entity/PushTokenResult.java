// Stand-in for the Honor push SDK's PushTokenResult (the SDK is not served by Maven Central).
package com.hihonor.push.framework.aidl.entity;

public class PushTokenResult {
    public final String pushToken;

    public PushTokenResult(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }
}
