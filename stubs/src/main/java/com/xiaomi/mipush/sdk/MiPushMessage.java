// Stand-in for the Xiaomi push SDK's message: the extras that a push carries.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * Only extras here, unlike the SDK's message.
 */
public class MiPushMessage implements Serializable {
    private Map<String, String> extra;

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
