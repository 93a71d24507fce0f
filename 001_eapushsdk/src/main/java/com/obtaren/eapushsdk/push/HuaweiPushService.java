/*
 * HMS message service that logs the data of each incoming message. It uploads each new token it is
 * given under the "huawei" tag, alongside the token that ObtarenEaPushManager.getToken fetches.
 */
package com.obtaren.eapushsdk.push;

import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HuaweiPushService extends HmsMessageService {
    /**
     * log的默认tag值
     */
    private static final String TAG = "registerPush";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i(TAG, "HuaweiPushService - remoteMessage = " + remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i(TAG, "HuaweiPushService - token = " + token);
        CommonUtil.uploadToken("huawei", token);
    }
}
