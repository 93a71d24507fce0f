/*
 * Runs one full init of the push manager under Robolectric and prints the notification channel it
 * leaves, without asserting anything. The manufacturer decides which vendor path init takes, and
 * the Bundle stands for the host's manifest. No eapush.upload.url is set here, so unless one is
 * given on the command line, the token upload fails and that failure is only logged.
 */
package com.obtaren.eapushsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The host app's part, run by Robolectric: a device of the brand given by -Dbrand (Xiaomi when
 * absent), the five vendors' meta-data as the app's manifest holds them, then init.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A brand that matches none of the five vendors still runs init and still gets the
        // channel.
        ShadowBuild.setManufacturer(System.getProperty("brand", "Xiaomi"));
        Bundle metaData = new Bundle();
        metaData.putString("XIAOMI_APPID", "EA=2882303761517");
        metaData.putString("XIAOMI_APPKEY", "EA=5601746853517");
        metaData.putString("OPPO_APPKEY", "oppoAppKey");
        metaData.putString("OPPO_APPSECRET", "oppoAppSecret");
        metaData.putString("MEIZU_APPID", "EA=110765");
        metaData.putString("MEIZU_APPKEY", "meizuAppKey");
        metaData.putString("com.huawei.hms.client.appid", "appid=104836215");
        // Writes straight into Robolectric's package record so that the manager reads this Bundle
        // as the app's manifest meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        ObtarenEaPushManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The upload (and Huawei's token request) run on threads of their own.
        Thread.sleep(2000);

        // getNotificationChannel gives null if no channel with id 1001 exists, and the print line
        // below would then throw NullPointerException.
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("1001");
        System.out.println("channel " + channel.getId() + " \"" + channel.getName() + "\", importance "
                + channel.getImportance() + ", lights " + channel.shouldShowLights() + ", badge " + channel.canShowBadge());
    }
}
