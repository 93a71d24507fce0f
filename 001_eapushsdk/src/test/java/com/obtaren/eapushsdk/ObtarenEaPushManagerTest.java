package com.obtaren.eapushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.BackEnd;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.huawei.hms.push.RemoteMessage;
import com.obtaren.eapushsdk.push.HuaweiPushService;
import com.obtaren.eapushsdk.push.MiPushMessageParser;
import com.obtaren.eapushsdk.utils.CommonUtil;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ObtarenEaPushManagerTest {
    private static BackEnd backEnd;
    private Application app;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        backEnd = new BackEnd(0);
    }

    @Before
    public void setUp() {
        // This is set again before every test because failedUploadIsLoggedNotThrown clears it.
        System.setProperty("eapush.upload.url", backEnd.url());
        // Drops bodies already queued by earlier tests, so nextUpload sees this test's uploads.
        backEnd.uploads.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /** The host app's part: its device's brand and its manifest's meta-data. */
    private void host(String brand, String... metaData) {
        ShadowBuild.setManufacturer(brand);
        Bundle bundle = new Bundle();
        // Arguments are read as key, value pairs; an odd count makes metaData[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < metaData.length; i += 2) {
            bundle.putString(metaData[i], metaData[i + 1]);
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
    }

    /** The upload that the back end receives next, or null when none arrives within the time. */
    private static String nextUpload(long seconds) throws InterruptedException {
        // Blocks for up to the given seconds because uploads arrive from CommonUtil's own thread;
        // a timeout gives null, which the negative tests assert.
        return backEnd.uploads.poll(seconds, TimeUnit.SECONDS);
    }

    /** The token that a vendor stand-in derives from these inputs. */
    private static String token(String inputs) {
        return UUID.nameUUIDFromBytes(inputs.getBytes()).toString();
    }

    private boolean logged(String text) {
        // Matches by substring against every message logged under registerPush so far in this
        // test.
        return ShadowLog.getLogsForTag("registerPush").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void xiaomiRegistersWithStrippedIdAndKeyAndUploadsRegId() throws Exception {
        // The expected token is built from 2882303761 and 5601, so init must strip the EA= prefix;
        // the raw values would give a different UUID.
        host("Xiaomi", "XIAOMI_APPID", "EA=2882303761", "XIAOMI_APPKEY", "EA=5601");
        ObtarenEaPushManager.getInstance().init(app);
        assertEquals("type=xiaomi&token=" + token(app.getPackageName() + "2882303761" + "5601"), nextUpload(5));
    }

    @Test
    public void oppoRegistersAndUploadsRegisterId() throws Exception {
        host("OPPO", "OPPO_APPKEY", "EA=oppoKey", "OPPO_APPSECRET", "oppoSecret");
        ObtarenEaPushManager.getInstance().init(app);
        // Unlike Xiaomi, the OPPO key keeps EA= in the expected token, so OPPO values reach the
        // SDK unchanged.
        assertEquals("type=oppo&token=" + token(app.getPackageName() + "EA=oppoKey" + "oppoSecret"), nextUpload(5));
    }

    @Test
    public void meizuRegistrationBroadcastReachesReceiverWhichUploadsPushId() throws Exception {
        host("Meizu", "MEIZU_APPID", "EA=110", "MEIZU_APPKEY", "meizuKey");
        ObtarenEaPushManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The app ID is expected stripped to 110, while the key is used as given.
        assertEquals("type=meizu&token=" + token(app.getPackageName() + "110" + "meizuKey"), nextUpload(5));
    }

    @Test
    public void huaweiTokenUsesAppIdFromAgconnectConfig() throws Exception {
        host("HUAWEI", "com.huawei.hms.client.appid", "appid=104836215");
        ObtarenEaPushManager.getInstance().init(app);
        // The token is derived from app ID 104836215 and scope HCM, so whatever source init reads
        // the ID from must yield the bare number.
        assertEquals("type=huawei&token=" + token(app.getPackageName() + "104836215" + "HCM"), nextUpload(5));
    }

    @Test
    public void vivoTurnsOnPushAndUploadsRegId() throws Exception {
        host("vivo");
        ObtarenEaPushManager.getInstance().init(app);
        assertEquals("type=vivo&token=" + token(app.getPackageName()), nextUpload(5));
    }

    @Test
    public void everyInitCreatesTheChannelNamedAfterAppName() {
        // A brand that matches no vendor still gets the channel, so creating the channel does not
        // depend on the vendor path.
        host("Google");
        ObtarenEaPushManager.getInstance().init(app);
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("1001");
        assertEquals(app.getString(R.string.app_name), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.RED, channel.getLightColor());
        assertTrue(channel.canShowBadge());
    }

    @Test
    public void emptyXiaomiKeyRegistersNothing() throws Exception {
        // EA= alone strips to an empty key, which init must reject before it registers.
        host("Xiaomi", "XIAOMI_APPID", "EA=2882303761", "XIAOMI_APPKEY", "EA=");
        ObtarenEaPushManager.getInstance().init(app);
        assertTrue(logged("xiaomi appID or appKey is empty"));
        // MiPushClient.registerPush is the only code that writes this preference, so null shows it
        // was never called.
        assertNull(MiPushClient.getRegId(app));
        assertNull(nextUpload(1));
    }

    @Test
    public void xiaomiOutsideMainProcessRegistersNothing() throws Exception {
        host("Xiaomi", "XIAOMI_APPID", "2882303761", "XIAOMI_APPKEY", "5601");
        // Gives the current pid the name of the :push process, so init finds it is not running in
        // the main process.
        ActivityManager.RunningAppProcessInfo pushProcess = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(pushProcess));
        ObtarenEaPushManager.getInstance().init(app);
        assertNull(MiPushClient.getRegId(app));
        assertNull(nextUpload(1));
    }

    @Test
    public void huaweiServiceUploadsNewTokenAndLogsMessageData() throws Exception {
        // Builds and creates the service through Robolectric so that its callbacks can be called
        // directly.
        HuaweiPushService service = Robolectric.setupService(HuaweiPushService.class);
        service.onNewToken("hmsToken");
        assertEquals("type=huawei&token=hmsToken", nextUpload(5));
        // The message data is expected word for word in the registerPush log.
        service.onMessageReceived(new RemoteMessage("{\"orderId\":\"42\"}"));
        assertTrue(logged("{\"orderId\":\"42\"}"));
    }

    @Test
    public void vivoReceiverUploadsRegIdThatItReceives() throws Exception {
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra("regId", "vivoRegId"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("type=vivo&token=vivoRegId", nextUpload(5));
    }

    @Test
    public void parserReadsMiPushMessageUnderKeyMessageOnly() {
        MiPushMessage message = new MiPushMessage();
        Map<String, String> extra = Collections.singletonMap("page", "news");
        message.setExtra(extra);
        MiPushMessageParser parser = new MiPushMessageParser();
        // MiPushMessage is Serializable, which is what lets it travel as an Intent extra.
        assertTrue(parser.parserMessage(new Intent().putExtra("key_message", message)));
        assertEquals(extra, parser.getExtra());
        // The same message under the key message is rejected, so the parser reads key_message
        // only.
        assertFalse(parser.parserMessage(new Intent().putExtra("message", message)));
    }

    @Test
    public void failedUploadIsLoggedNotThrown() throws Exception {
        // With no URL the upload fails inside its own thread, so the log is the only place the
        // test can watch.
        System.clearProperty("eapush.upload.url");
        CommonUtil.uploadToken("oppo", "token");
        // Polls up to 50 times at 100 ms, about five seconds, because the failure is logged on
        // another thread.
        for (int i = 0; i < 50 && !logged("uploadToken oppo failed"); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("uploadToken oppo failed"));
    }
}
