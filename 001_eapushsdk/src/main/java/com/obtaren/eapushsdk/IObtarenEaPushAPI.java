/*
 * Contract for starting push registration from a Context.
 */
package com.obtaren.eapushsdk;

import android.content.Context;

/**
 * 易效通道注册Api
 */
interface IObtarenEaPushAPI {
    void init(Context context);
}
