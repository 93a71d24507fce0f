// Stand-in for the Xiaomi push SDK's client: registration derives the app's regId from its
// package, app ID and key, and keeps it in the app's preferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = UUID.nameUUIDFromBytes((context.getPackageName() + appId + appKey).getBytes()).toString();
        // Stores the regId at once; the real SDK gets it asynchronously from Xiaomi's servers.
        context.getSharedPreferences("mipush", Context.MODE_PRIVATE).edit().putString("regId", regId).commit();
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
    }
}
