/*
 * Receives Meizu push SDK callbacks; only onRegisterStatus leads to an upload, sending the push ID
 * under the "meizu" tag. The other callbacks are only logged at error level or left empty. The
 * notification callbacks pass the message to the superclass before logging.
 */
package com.obtaren.eapushsdk.push;

import android.content.Context;
import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * 魅族推送消息接受类
 */
public class MeizuPushReceiver extends MzPushMessageReceiver {//继承com.meizu.cloud.pushsdk.MzPushMessageReceiver
    /**
     * log的默认tag值
     */
    private static final String TAG = "registerPush";

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The push ID is uploaded without a check of registerStatus.code, so whatever ID the
        // status carries is sent.
        Log.e(TAG, "MeizuPushReceiver - onRegisterStatus =" + registerStatus.code + "; regid = " + registerStatus
                .getPushId());
        CommonUtil.uploadToken("meizu", registerStatus.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.e(TAG, "MeizuPushReceiver - onUnRegisterStatus");
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.e(TAG, "MeizuPushReceiver - onPushStatus");
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.e(TAG, "MeizuPushReceiver - onSubTagsStatus");
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.e(TAG, "MeizuPushReceiver - onSubAliasStatus");
    }


    /**
     * Push通道消息到来
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);
        Log.e(TAG, "MeizuPushReceiver - onNotificationArrived");
    }

    /**
     * Left empty, so an ID delivered here is not uploaded; uploads happen only in
     * onRegisterStatus.
     */
    @Override
    public void onRegister(Context context, String pushId) {
    }

    /**
     * Left empty; an unregister result is only logged, in onUnRegisterStatus.
     */
    @Override
    public void onUnRegister(Context context, boolean success) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationClicked(context, mzPushMessage);
        // Logging calls toString on the message, so it expects a non-null one.
        Log.e(TAG, "MeizuPushReceiver - onNotificationClicked: mzPushMessage =" + mzPushMessage.toString());
    }
}
