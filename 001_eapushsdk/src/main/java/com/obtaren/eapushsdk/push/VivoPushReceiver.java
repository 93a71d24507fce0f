/*
 * Receives vivo push SDK callbacks. A delivered reg ID is uploaded under the "vivo" tag, and
 * notification clicks are ignored.
 */
package com.obtaren.eapushsdk.push;

import android.content.Context;
import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * VIVO透传消息接收器
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.d("registerPush", "VivoPushReceiver - onReceiveRegId :" + regId);

        // This is a second upload path beside the turnOnPush callback in ObtarenEaPushManager,
        // which sends under the same tag.
        CommonUtil.uploadToken("vivo", regId);
    }
}
