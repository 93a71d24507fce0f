/*
 * Pulls a Xiaomi push message out of an Intent's "key_message" extra and exposes its extra map.
 */
package com.obtaren.eapushsdk.push;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

/**
 * 解析小米推送消息
 */
public class MiPushMessageParser {
    private MiPushMessage msgContent;

    public boolean parserMessage(Intent intent) {
        if (intent == null) {
            return false;
        }
        msgContent = (MiPushMessage) intent.getSerializableExtra(
                "key_message"
        );
        if (msgContent != null) {
            return true;
        }
        return false;
    }

    /**
     * Valid only after parserMessage has returned true; until then msgContent is null.
     */
    public Map<String, String> getExtra() {
        return msgContent.getExtra();
    }
}
