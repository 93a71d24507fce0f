// Stand-in for the OPPO (heytap) push SDK's callback, to be overridden by the app.
package com.heytap.mcssdk.callback;

public class PushAdapter {
    public void onRegister(int code, String registerId) {
    }
}
