// Stand-in for Huawei's HMS instance ID: the token is derived from the app's package, the app ID
// and the scope.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Computed locally and never throws, unlike HMS's getToken, which can throw ApiException.
     */
    public String getToken(String appId, String scope) {
        return UUID.nameUUIDFromBytes((context.getPackageName() + appId + scope).getBytes()).toString();
    }
}
