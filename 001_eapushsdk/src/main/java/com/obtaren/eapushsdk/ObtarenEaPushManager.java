/*
 * Registers the device with one vendor push service and creates a notification channel.
 * getInstance hands out one lazily built shared instance, and init runs registerPush, then
 * createNotifyChannel. registerPush reads keys from the app's manifest meta-data and tests the
 * brands in a fixed order (Xiaomi, OPPO, Meizu, Huawei, vivo), entering at most one branch. Tokens
 * it gets back, whether at once, through SDK callbacks or from a background thread, go to
 * CommonUtil.uploadToken with a lower-case vendor tag; the Meizu ID arrives through
 * MeizuPushReceiver instead.
 */
package com.obtaren.eapushsdk;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.obtaren.eapushsdk.utils.CommonUtil;
import com.obtaren.eapushsdk.utils.DeviceUtil;
import com.heytap.mcssdk.callback.PushAdapter;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 易效管理类
 */
public class ObtarenEaPushManager implements IObtarenEaPushAPI {
    // log的默认tag值
    private static final String TAG = "registerPush";

    /**
     * Volatile, so a thread that reads it outside the lock sees a fully built instance; the
     * double-checked getInstance relies on this.
     */
    private static volatile ObtarenEaPushManager sInstance = null;

    /**
     * The outer null test skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each creating one.
     */
    public static ObtarenEaPushManager getInstance() {
        if (sInstance == null) {
            synchronized (ObtarenEaPushManager.class) {
                if (sInstance == null) {
                    sInstance = new ObtarenEaPushManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Package-private, so code outside this package must go through getInstance.
     */
    ObtarenEaPushManager() {
    }

    @Override
    public void init(Context context) {
        // The channel is created whatever happens here, because each early return in registerPush
        // only leaves registerPush.
        registerPush(context);
        createNotifyChannel(context);
    }

    /**
     * 注册推送
     */
    private void registerPush(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed so that appInfo.metaData holds the manifest meta-data
            // entries read below; without the flag metaData is null.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null) {
            return;
        }
        try {
            // Only the Xiaomi branch requires the main process. On a Xiaomi device where
            // shouldInit is false, this test fails and the chain goes on to the OPPO, Meizu,
            // Huawei and vivo checks.
            if (DeviceUtil.isXiaomiDevice() && shouldInit(context)) {
                // replace removes every "EA=" in the value, so "EA=12345" becomes "12345". A
                // missing key makes getString return null, and the chained call then throws
                // NullPointerException, which the first catch below logs.
                String xiaomiAppID = appInfo.metaData.getString("XIAOMI_APPID").replace("EA=", "");
                String xiaomiAppKey = appInfo.metaData.getString("XIAOMI_APPKEY").replace("EA=", "");
                Log.i(TAG, "xiaomiAppID = " + xiaomiAppID + "; xiaomiAppKey = " + xiaomiAppKey);
                if (xiaomiAppID.isEmpty() || xiaomiAppKey.isEmpty()) {
                    Log.e(TAG, "xiaomi appID or appKey is empty");
                    return;
                }

                MiPushClient.registerPush(context.getApplicationContext(), xiaomiAppID, xiaomiAppKey);
                // The reg ID is read right after registerPush; when it is null or empty, this call
                // uploads nothing.
                String regID = MiPushClient.getRegId(context.getApplicationContext());
                Log.i(TAG, "xiaomiID = " + xiaomiAppID + "; xiaomiAppKey = " + xiaomiAppKey + "; regID = " + regID);
                if (regID != null && !regID.isEmpty()) {
                    CommonUtil.uploadToken("xiaomi", regID);
                }

            } else if (DeviceUtil.isOppoDevice()) {
                // OPPO values are used as stored, with no "EA=" stripping; a missing key throws at
                // isEmpty and ends in the catch below.
                String oppoAppKey = appInfo.metaData.getString("OPPO_APPKEY");
                String oppoAppSecret = appInfo.metaData.getString("OPPO_APPSECRET");
                Log.i(TAG, "oppoAppKey = " + oppoAppKey);
                if (oppoAppKey.isEmpty() || oppoAppSecret.isEmpty()) {
                    Log.e(TAG, "OPPO appKey or appKey is empty");
                    // 没有id和secret的不让接入OPPO推送
                    return;
                }

                initOppoPush(context, oppoAppKey, oppoAppSecret);
            } else if (DeviceUtil.isMeizuDevice()) {
                // Only the ID has "EA=" removed; the key goes through TextUtils.isEmpty, which
                // also treats null as empty.
                String meizuAppID = appInfo.metaData.getString("MEIZU_APPID").replace("EA=", "");
                String meizuAppKey = appInfo.metaData.getString("MEIZU_APPKEY");
                if (meizuAppID.isEmpty() || TextUtils.isEmpty(meizuAppKey)) {
                    Log.e(TAG, "MEIZU appID or appKey is empty");
                    return;
                }

                PushManager.register(context, meizuAppID, meizuAppKey);
            } else if (DeviceUtil.isHuaweiDevice()) {
                // This meta-data ID only decides whether the branch goes on; getToken sends the
                // app ID it reads from the AGConnect config.
                String huaweiAppID = appInfo.metaData.getString("com.huawei.hms.client.appid");
                if (huaweiAppID.isEmpty()) {
                    Log.e(TAG, "HUAWEI appID is empty");
                    return;
                }

                getToken(context);
            } else if (DeviceUtil.isVivoDevice()) {
                Log.d(TAG, "VIVO device push start");
                // Nothing happens when the vivo SDK reports no support.
                // VivoPushReceiver.onReceiveRegId also uploads under "vivo", so the ID can be sent
                // from both places.
                if (PushClient.getInstance(context).isSupport()) {
                    PushClient.getInstance(context).initialize();
                    PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            // State 0 means the push service was turned on; for any other state
                            // the value is only logged and nothing is uploaded.
                            if (state == 0) {
                                String regId = PushClient.getInstance(context).getRegId();
                                Log.d(TAG, "打开推送服务成功 :" + regId);
                                CommonUtil.uploadToken("vivo", regId);
                            } else {
                                Log.d(TAG, "打开推送服务失败 : " + state);
                            }
                        }
                    });
                }
            }
        } catch (NullPointerException e) {
            // Handles the NullPointerException from a missing meta-data key; any other exception
            // only gets its stack trace printed. In both cases registration ends without telling
            // the caller.
            Log.e(TAG, "报空指针异常= " + e);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取华为推送token
     */
    private void getToken(final Context context) {
        Log.i(TAG, "get token: begin");
        // The token request runs on a new thread, so init returns without waiting. A failure is
        // only logged, an empty token uploads nothing, and HuaweiPushService.onNewToken uploads
        // tokens under the same tag.
        new Thread() {
            @Override
            public void run() {
                try {
                    //从AGConnect配置中读取appId
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    Log.i(TAG, "appId:" + appId);
                    //输入token标识"HCM"
                    String pushToken = HmsInstanceId.getInstance(context).getToken(appId,
                            "HCM");
                    if (!TextUtils.isEmpty(pushToken)) {
                        Log.i(TAG, "get token:" + pushToken);
                        CommonUtil.uploadToken("huawei", pushToken);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "getToken failed, " + e);
                }
            }
        }.start();
    }

    /**
     * 初始化OPPO推送
     */
    private void initOppoPush(final Context context, final String appKey, final String appSecret) {
        // Registers only when the OPPO SDK reports push support; otherwise it returns silently. In
        // the callback, only code 0 uploads the registerId.
        if (com.heytap.mcssdk.PushManager.getInstance().isSupportPush(context)) {
            com.heytap.mcssdk.PushManager.getInstance().register(context, appKey, appSecret, new PushAdapter() {
                @Override
                public void onRegister(int code, String registerId) {
                    if (code == 0) {// 注册成功
                        Log.i(TAG, "注册成功，registerId=" + registerId);
                        CommonUtil.uploadToken("oppo", registerId);
                    } else {
                        Log.e(TAG, "注册失败 ：" + code);
                    }
                }
            });
        }
    }

    /**
     * 区分主进程
     */
    private boolean shouldInit(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Finds this app's entry by pid and compares its name with the manifest processName. That
        // name is the package name unless android:process sets another, so a match means the main
        // process.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getApplicationInfo().processName;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建 Channel
     */
    private void createNotifyChannel(Context context) {
        // 通知管理类
        NotificationManager notificationManager = ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE));
        if (null == notificationManager) {
            return;
        }
        // Notification channels exist only from API 26. Id "1001" is fixed, and creating a channel
        // with an existing id adds no second channel, so a repeated init does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建 Channel
            NotificationChannel channel = new NotificationChannel("1001", context.getResources()
                    .getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
