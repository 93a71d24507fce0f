// Stand-in for the OPPO (heytap) push SDK: this device has its push service, and registration
// answers with an ID derived from the app's package, key and secret.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushAdapter;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportPush(Context context) {
        // Always true here; the real SDK checks whether the device supports its push.
        return true;
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        callback.onRegister(0, UUID.nameUUIDFromBytes((context.getPackageName() + appKey + appSecret).getBytes()).toString());
    }
}
