// Stand-in for the Meizu push SDK's registration result.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    public final String code;
    private final String pushId;

    public RegisterStatus(String code, String pushId) {
        this.code = code;
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
