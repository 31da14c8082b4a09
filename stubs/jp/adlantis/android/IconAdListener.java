// Stand-in for the Adlantis SDK's IconAdListener, which no registry serves.
package jp.adlantis.android;

public interface IconAdListener {

	void onReceiveAd(AdRequestNotifier notifier);

	void onFailedToReceiveAd(AdRequestNotifier notifier);

	void onTouchAd(AdRequestNotifier notifier);
}
