/*
 * Runs the OPPO path of init against a local BackEnd and checks that the notification channel's
 * name follows the app's label. The label is tried both as a string resource and as a literal.
 * setUp makes every test an OPPO device with the same key and secret, so each init uploads the one
 * token that expectedUpload rebuilds. The channel is always looked up by id 1001.
 */
package com.obtaren.eapushsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import backend.BackEnd;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** 002's edition of the manager: its own class is the one on this module's class path. */
@RunWith(RobolectricTestRunner.class)
public class ObtarenEaPushManagerTest {
    private static BackEnd backEnd;
    private Application app;
    private ApplicationInfo appInfo;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        backEnd = new BackEnd(0);
    }

    /** The host app's part: an OPPO device and the OPPO meta-data. */
    @Before
    public void setUp() {
        System.setProperty("eapush.upload.url", backEnd.url());
        backEnd.uploads.clear();
        app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("OPPO");
        // appInfo is kept so that each test can set the label after setUp and before init.
        appInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        appInfo.metaData = new Bundle();
        appInfo.metaData.putString("OPPO_APPKEY", "oppoKey");
        appInfo.metaData.putString("OPPO_APPSECRET", "oppoSecret");
    }

    /** What the OPPO stand-in derives from the package, key and secret, as the back end receives it. */
    private String expectedUpload() {
        return "type=oppo&token=" + UUID.nameUUIDFromBytes((app.getPackageName() + "oppoKey" + "oppoSecret").getBytes());
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void initUploadsTokenAndNamesChannelAfterAppLabel() throws Exception {
        appInfo.labelRes = R.string.app_name;
        ObtarenEaPushManager.getInstance().init(app);
        assertEquals(expectedUpload(), backEnd.uploads.poll(5, TimeUnit.SECONDS));
        assertEquals(app.getString(R.string.app_name), notificationManager().getNotificationChannel("1001").getName());
        // Importance is expected to be HIGH whatever the label is.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager().getNotificationChannel("1001").getImportance());
    }

    @Test
    public void appWithLiteralLabelNamesChannelAfterIt() throws Exception {
        // labelRes is cleared so that only nonLocalizedLabel names the app; the channel must take
        // that text verbatim.
        appInfo.labelRes = 0;
        appInfo.nonLocalizedLabel = "Literal label";
        ObtarenEaPushManager.getInstance().init(app);
        assertEquals(expectedUpload(), backEnd.uploads.poll(5, TimeUnit.SECONDS));
        assertEquals("Literal label", notificationManager().getNotificationChannel("1001").getName());
    }
}
