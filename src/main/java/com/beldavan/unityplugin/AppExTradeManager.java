/*
 * Bridges Unity calls to the AppExTrade ad SDK and reports ad results back as Unity messages.
 * Create saves the target game object and method in static fields. Then, on the UI thread, it
 * parses the ad space id and builds the SDK once, wiring mAppExTradeCallback to it. Show checks
 * for that SDK and asks it to display an ad on the UI thread, and AutoShowCreate runs both in
 * order. When the SDK reports a received ad, the callback sends its status to the saved Unity
 * target.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.util.Log;

import jp.co.voyagegroup.android.appextradesdk.jar.AppExTradeSDK;

public class AppExTradeManager {

	private static AppExTradeManager instance;
	private Activity activity;
	/**
	 * Read by the callback when a result arrives, so a later Create redirects results even though
	 * it does not rebuild the SDK.
	 */
	public static String gameobjectName;
	public static String methodName;

	private AppExTradeManager() {
	}

	public static AppExTradeManager GetInstance() {
		if (instance == null) {
			instance = new AppExTradeManager();
			instance.activity = Utility.GetActivity();// setActivity
		}
		return instance;
	}

	public static Activity GetActivity() {
		return GetInstance() == null ? null : GetInstance().activity == null ? GetInstance().activity = Utility
				.GetActivity() : GetInstance().activity;
	}

	public AppExTradeSDK mAppExTradeSDK;
	/**
	 * Zero means no id has been parsed yet, and Show refuses to display while it stays zero.
	 */
	public int adSpaceId = 0;
	public static void Create(final String adSpaceId, final String gameobjectName, final String methodName) {
		Log.i("bbbbbbb", "bbbbbbb : " + 4);
		if (GetActivity() == null) {
			Log.i("bbbbbbb", "bbbbbbb : " + 5);
			return;
		} else {
			Log.i("bbbbbbb", "bbbbbbb : " + 6);
			// The names are stored before the UI work and are replaced on each call, even when the
			// SDK already exists.
			AppExTradeManager.gameobjectName = gameobjectName;
			Log.i("bbbbbbb", "bbbbbbb : " + 7);
			Log.i("bbbbbbb", "bbbbbbb : gameobjectName " + gameobjectName);
			AppExTradeManager.methodName = methodName;
			Log.i("bbbbbbb", "bbbbbbb : " + 8);
			Log.i("bbbbbbb", "bbbbbbb : methodName " + methodName);
			GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("bbbbbbb", "bbbbbbb : " + 9);
					// The SDK is built only once. Later calls leave it and adSpaceId unchanged,
					// whatever id they pass.
					if (GetInstance().mAppExTradeSDK == null) {
						Log.i("bbbbbbb", "bbbbbbb : " + 10);
						// A non-numeric adSpaceId throws here, and the error is printed. The SDK then
						// stays null and adSpaceId stays 0.
						try {
							Log.i("bbbbbbb", "bbbbbbb : " + 11);
							GetInstance().adSpaceId = Integer.parseInt(adSpaceId);
							Log.i("bbbbbbb", "bbbbbbb : GetInstance().adSpaceId " + GetInstance().adSpaceId);
							Log.i("bbbbbbb", "bbbbbbb : " + 12);
							Log.i("bbbbbbb", "bbbbbbb : " + (GetActivity().getApplicationContext() == null));
							Log.i("bbbbbbb", "bbbbbbb : " + GetActivity().getApplicationContext().getPackageName());
							Log.i("bbbbbbb",
									"bbbbbbb : " + (GetActivity().getApplicationContext().getResources() == null));
							Log.i("bbbbbbb",
									"bbbbbbb : "
											+ (GetActivity().getApplicationContext().getResources().getAssets() == null));

							GetInstance().mAppExTradeSDK = new AppExTradeSDK(GetActivity().getApplicationContext());
							Log.i("bbbbbbb", "bbbbbbb : " + 13);
							// The callback is attached right after construction, so received-ad
							// results can reach Unity.
							GetInstance().mAppExTradeSDK.setAppExTradeCallback(GetInstance().mAppExTradeCallback);
							Log.i("bbbbbbb", "bbbbbbb : " + 14);

						} catch (Exception e) { // 例外処理
							e.printStackTrace();
						}
						Log.i("bbbbbbb", "bbbbbbb : " + 15);
					}
					Log.i("bbbbbbb", "bbbbbbb : " + 16);
				}
			});
		}
	}

	public static void Show() {
		Log.i("bbbbbbb", "bbbbbbb : " + 18);
		if (GetActivity() == null) {
			Log.i("bbbbbbb", "bbbbbbb : " + 19);
			return;
		} else {
			Log.i("bbbbbbb", "bbbbbbb : " + 20);
			// A quick check before queuing. The runnable checks again, also requiring a parsed id,
			// because the state may change before it runs.
			if (GetInstance().mAppExTradeSDK == null) {
				Log.i("bbbbbbb", "bbbbbbb : " + 21);
				return;
			} else {
				Log.i("bbbbbbb", "bbbbbbb : " + 22);
				GetActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("bbbbbbb", "bbbbbbb : " + 23);
						if (GetInstance().mAppExTradeSDK == null || GetInstance().adSpaceId == 0) {
							Log.i("bbbbbbb", "bbbbbbb : " + 24);
							return;
						} else {
							Log.i("bbbbbbb", "bbbbbbb : " + 25);
							Log.i("bbbbbbb", "bbbbbbb : GetInstance().adSpaceId " + GetInstance().adSpaceId);
							GetInstance().mAppExTradeSDK.showAd(GetActivity().getApplicationContext(),
									GetInstance().adSpaceId);
							Log.i("bbbbbbb", "bbbbbbb : " + 26);
						}
					}
				});
			}
		}
	}

	public static void AutoShowCreate(final String adSpaceId, final String gameobjectName, final String methodName) {
		Log.i("bbbbbbb", "bbbbbbb : " + 1);
		if (GetActivity() == null) {
			Log.i("bbbbbbb", "bbbbbbb : " + "1_1");
			return;
		} else {
			Log.i("bbbbbbb", "bbbbbbb : " + 2);
			GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("bbbbbbb", "bbbbbbb : " + 3);

					// When runOnUiThread is called on the UI thread, the action runs at once.
					// Create's setup therefore finishes before Show checks for the SDK.
					Create(adSpaceId, gameobjectName, methodName);
					Log.i("bbbbbbb", "bbbbbbb : " + 17);

					Show();
					Log.i("bbbbbbb", "bbbbbbb : " + 27);
				}
			});

		}
	}

	/**
	 * An inner class, so each instance belongs to a manager. Only onReceiveAd does anything.
	 */
	public class AppExTradeCallback implements AppExTradeSDK.AppExTradeCallback {

		public void onReceiveAdInfo() {
		}

		public void onFailReceiveAdInfo(AppExTradeSDK.AETGetAdInfoErrorCode error) {
		}

		public void onReceiveAd(int status) {
			Log.i("bbbbbbb", "bbbbbbb : status " + status);
			Log.i("bbbbbbb", "bbbbbbb : " + 28);
			// With a null or empty target object or method, the status is dropped.
			if (gameobjectName == null || gameobjectName.length() == 0 || methodName == null || methodName.length() == 0) {
				Log.i("bbbbbbb", "bbbbbbb : " + 29);
				return;
			} else {
				Log.i("bbbbbbb", "bbbbbbb : " + 30);
				Log.i("bbbbbbb", "bbbbbbb : AppExTradeManager.gameobjectName " + gameobjectName);
				Log.i("bbbbbbb", "bbbbbbb : AppExTradeManager.methodName " + methodName);
				// The integer status is sent as its decimal string, so 1 becomes "1".
				Utility.GetInstance().UnitySendMessage(gameobjectName, methodName, String.valueOf(status));
				Log.i("bbbbbbb", "bbbbbbb : " + 31);
			}
		}
	}

	/**
	 * Created with the manager and handed to the SDK in Create.
	 */
	public final AppExTradeCallback mAppExTradeCallback = new AppExTradeCallback();

}
