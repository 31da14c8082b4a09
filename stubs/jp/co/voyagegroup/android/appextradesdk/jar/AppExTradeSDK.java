// Stand-in for the AppExTrade SDK, which no registry serves. With no ad server here, showAd logs
// the ad space and reports STATUS_NO_AD through the callback.
package jp.co.voyagegroup.android.appextradesdk.jar;

import android.content.Context;
import android.util.Log;

public class AppExTradeSDK {

	static final int STATUS_NO_AD = -1;

	public interface AppExTradeCallback {
		void onReceiveAdInfo();

		void onFailReceiveAdInfo(AETGetAdInfoErrorCode error);

		void onReceiveAd(int status);
	}

	public enum AETGetAdInfoErrorCode {
	}

	private AppExTradeCallback callback;

	public AppExTradeSDK(Context context) {
	}

	public void setAppExTradeCallback(AppExTradeCallback callback) {
		this.callback = callback;
	}

	public void showAd(Context context, int adSpaceId) {
		Log.i("AppExTradeSDK", "showAd " + adSpaceId + ": no ad server here");
		if (callback != null) {
			callback.onReceiveAd(STATUS_NO_AD);
		}
	}
}
