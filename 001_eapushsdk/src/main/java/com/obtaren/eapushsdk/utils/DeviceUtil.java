/*
 * Tells which of five push vendors made the running device by matching Build.MANUFACTURER against
 * one fixed name each.
 */
package com.obtaren.eapushsdk.utils;

import android.os.Build;

/**
 * 设备厂商判断
 */
public class DeviceUtil {
    public static boolean isXiaomiDevice() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isOppoDevice() {
        return isManufacturer("OPPO");
    }

    public static boolean isMeizuDevice() {
        return isManufacturer("Meizu");
    }

    public static boolean isHuaweiDevice() {
        return isManufacturer("HUAWEI");
    }

    public static boolean isVivoDevice() {
        return isManufacturer("vivo");
    }

    private static boolean isManufacturer(String manufacturer) {
        // The literal is the receiver and the match ignores case, so a null MANUFACTURER gives
        // false rather than throwing, and "Huawei" still matches.
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
