// Stand-in for the Meizu push SDK: registration sends the app a broadcast with a push ID derived
// from its package, app ID and key, which its MzPushMessageReceiver turns into onRegisterStatus.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
        String pushId = UUID.nameUUIDFromBytes((context.getPackageName() + appId + appKey).getBytes()).toString();
        // Answers at once with a local broadcast; the real SDK registers with Meizu's servers.
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER_STATUS)
                .setPackage(context.getPackageName()).putExtra("code", "200").putExtra("pushId", pushId));
    }
}
