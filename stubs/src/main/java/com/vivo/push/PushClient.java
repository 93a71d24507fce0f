// Stand-in for the vivo push SDK's client: this device supports push, initialize() derives the
// app's regId from its package, and turnOnPush reports 0 once it has one.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {
    private final Context context;
    private final SharedPreferences preferences;

    private PushClient(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("vivopush", Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    /**
     * Always true here; the real client checks the device.
     */
    public boolean isSupport() {
        return true;
    }

    public void initialize() {
        preferences.edit().putString("regId", UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString()).commit();
    }

    public void turnOnPush(IPushActionListener listener) {
        // Answers at once from a locally stored regId; the real client reaches vivo's server.
        listener.onStateChanged(getRegId() == null ? 1 : 0);
    }

    public String getRegId() {
        return preferences.getString("regId", null);
    }
}
