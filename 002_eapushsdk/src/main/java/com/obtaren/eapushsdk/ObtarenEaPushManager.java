/*
 * Registers the device with the push service that matches its manufacturer and, on Android 8.0 and
 * later, creates a high-importance notification channel. init runs registration first and channel
 * creation second. registerPush reads the vendor credentials from the application's manifest
 * meta-data and runs at most one vendor branch, checked in a fixed order. Each branch hands its
 * token to CommonUtil.uploadToken, tagged with the vendor name. Depending on the branch, the token
 * is passed right away, from a callback, or from a background thread. One shared instance is
 * served through double-checked locking.
 */
package com.obtaren.eapushsdk;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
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

public class ObtarenEaPushManager implements IObtarenEaPushAPI {
	private final static String TAG = "registerPush";
	/**
	 * volatile lets getInstance's double-checked locking hand other threads a fully constructed
	 * instance.
	 */
	private static volatile ObtarenEaPushManager sInstance = null;

	public static ObtarenEaPushManager getInstance() {
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each creating one.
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
	 * The constructor is package-private, so code outside the package has to go through
	 * getInstance.
	 */
	ObtarenEaPushManager() {
	}

	@Override
	public void init(Context context) {
		// 注册推送
		registerPush(context);
		// 创建通知栏channel
		createNotifyChannel(context);
	}

	/**
	 * 注册推送
	 * @param context
	 */
	private void registerPush(Context context) {
		// With a null context, nothing is registered.
		if(context == null){
			return;
		}
		// 获取application标签的metadata属性
		ApplicationInfo appInfo = null;
		// GET_META_DATA is required for metaData to be filled. If the lookup fails, appInfo stays
		// null and registration stops.
		try {
			// 获取application标签的metadata属性
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(null == appInfo){
			return;
		}

		// At most one branch runs, and a device that matches none of them registers nothing. A
		// missing meta-data key makes getString return null, so the call on it throws
		// NullPointerException; that is caught below and only logged.
		try {
			// On a Xiaomi device outside the main process, shouldInit is false, so the chain falls
			// through to the later device checks.
			if (DeviceUtil.isXiaomiDevice() && shouldInit(context)) {
				// The "EA=" text is stripped, so a value of "EA=123" becomes "123".
				String xiaomiAppID = appInfo.metaData.getString("XIAOMI_APPID").replace("EA=", "");
				String xiaomiAppKey = appInfo.metaData.getString("XIAOMI_APPKEY").replace("EA=", "");
				Log.i(TAG, "xiaomiAppID = " + xiaomiAppID + "; xiaomiAppKey = " + xiaomiAppKey);
				if(!xiaomiAppID.isEmpty() && !xiaomiAppKey.isEmpty()) {
					// 注册push服务
					MiPushClient.registerPush(context.getApplicationContext(), xiaomiAppID, xiaomiAppKey);
					// The registration ID is read right after registering. If it is null or empty
					// at that point, nothing is uploaded.
					String regID = MiPushClient.getRegId(context.getApplicationContext());// token
					Log.i(TAG, "xiaomiID = " + xiaomiAppID + "; xiaomiAppKey = " + xiaomiAppKey + "; regID = " + regID);
					if(regID != null && !regID.isEmpty()){
						CommonUtil.uploadToken("xiaomi", regID);
					}
				}else{
					Log.e(TAG, "xiaomi appID or appKey is empty");
				}
			} else if (DeviceUtil.isOppoDevice()) {
				// The OPPO values are used as stored, with no "EA=" stripping. The token comes
				// back later through the callback in initOppoPush.
				String oppoAppKey = appInfo.metaData.getString("OPPO_APPKEY");
				String oppoAppSecret = appInfo.metaData.getString("OPPO_APPSECRET");
				Log.i(TAG, "oppoAppKey = " + oppoAppKey);
				if(!oppoAppKey.isEmpty() && !oppoAppSecret.isEmpty()) {
					//注册push服务
					initOppoPush(context, oppoAppKey, oppoAppSecret);
				}else{
					Log.e(TAG, "OPPO appKey or appKey is empty");
				}
			} else if (DeviceUtil.isMeizuDevice()) {
				String meizuAppID = appInfo.metaData.getString("MEIZU_APPID").replace("EA=", "");
				String meizuAppKey = appInfo.metaData.getString("MEIZU_APPKEY");
				// A null Meizu app key is caught here by TextUtils.isEmpty. A null Meizu app ID
				// has already thrown at replace.
				if(!meizuAppID.isEmpty() && !TextUtils.isEmpty(meizuAppKey)) {
					//注册push服务
					PushManager.register(context, meizuAppID, meizuAppKey);
				}else{
					Log.e(TAG, "MEIZU appID or appKey is empty");
				}
			} else if (DeviceUtil.isHuaweiDevice()) {
				// The manifest app ID is only checked for being non-empty. getToken reads the app
				// ID it actually uses from the AGConnect config.
				String huaweiAppID = appInfo.metaData.getString("com.huawei.hms.client.appid");//获取 APP ID
				if(huaweiAppID.isEmpty()){
					Log.e(TAG, "HUAWEI appID is empty");
				}else{
					// 创建一个线程，线程中获取token接口
					getToken(context);
				}
			} else if (DeviceUtil.isVivoDevice()) {
				// The vivo branch reads no meta-data.
				Log.d(TAG, "VIVO device push start");
				//打开push开关
				if(PushClient.getInstance(context).isSupport()) {
					//初始化push
					PushClient.getInstance(context).initialize();
					PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
						@Override
						public void onStateChanged(int state) {
							// State 0 counts as success. The registration ID is then uploaded with
							// no empty check.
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
			// This catch is mostly hit when a meta-data key is missing or a string value is null.
			Log.e(TAG, "报空指针异常= " + e);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The token request runs on a new thread, so the caller does not wait for it. An empty token
	 * is not uploaded, and any exception is only logged.
	 */
	private void getToken(final Context context) {
        Log.i(TAG, "get token: begin");
        new Thread() {
            @Override
            public void run() {
                try {
                    // The app ID comes from the "client/app_id" entry of the AGConnect config, and
                    // the token is requested for the "HCM" scope.
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    Log.i(TAG, "appId:" + appId);
                    String pushToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    if(!TextUtils.isEmpty(pushToken)) {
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
	 * oppo 注册
	 * @param context
	 * @param appKey
	 * @param appSecret
	 */
	private void initOppoPush(Context context, String appKey, String appSecret) {
		//当前设备是否支持 OPPO 推送服务
		if (!com.heytap.mcssdk.PushManager.getInstance().isSupportPush(context)) {
			// On devices without OPPO push support, nothing is registered or uploaded.
			return;
		}

		com.heytap.mcssdk.PushManager.getInstance().register(context, appKey, appSecret, new PushAdapter() {
			@Override
			public void onRegister(int responseCode, String registerID) {
				// Response code 0 means success. Any other code is only logged.
				if (responseCode == 0) {
					Log.i(TAG,"注册成功，registerId=" + registerID);
					CommonUtil.uploadToken("oppo", registerID);
				} else {
					Log.e(TAG,"注册失败 ：" + responseCode);
				}
			}
		});
	}

	/**
	 * 判断该process 是否运行在指定进程
	 * @param context
	 * @return
	 */
	private boolean shouldInit(Context context) {
		// Returns true only when a running process has this process's pid and the application's
		// main process name.
		if (null == context) {
			return false;
		}
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = context.getApplicationInfo().processName;
		int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
		return false;
	}

	/**
	 * 创建通知栏消息channel
	 * @param context
	 */
	private void createNotifyChannel(Context context) {
		// With no notification service, no channel is created.
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if(null == notificationManager) {
			return;
		}
		// Notification channels exist only from API level 26, so nothing is done on older
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {/*android 8.0需要设置的*/
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
				int labelRes = info.applicationInfo.labelRes;
				// The ID is fixed, so repeated init calls reuse this channel instead of adding
				// another one.
				String channelId = "1001";//推送通道ID
				// The channel is named after the app label resource, or after the literal label when it has none.
				String channelName = labelRes != 0 ? context.getResources().getString(labelRes) : info.applicationInfo.loadLabel(pm).toString();//推送通道名称
				NotificationChannel notificationChannel = new NotificationChannel(channelId,
						channelName, NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.RED);        //小红点颜色
				notificationChannel.setShowBadge(true);          //是否在久按桌面图标时显示此渠道的通知
				notificationManager.createNotificationChannel(notificationChannel);
			}catch(Throwable e){
				e.printStackTrace();
			}
		}
	}

}
