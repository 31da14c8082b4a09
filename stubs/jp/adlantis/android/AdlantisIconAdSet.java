// Stand-in for the Adlantis SDK's AdlantisIconAdSet, which no registry serves. With no ad server
// here, load() logs the request and tells each listener that it failed.
package jp.adlantis.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdlantisIconAdSet implements AdRequestNotifier {

	private final String id;
	private final List<AdlantisIconView> views = new ArrayList<AdlantisIconView>();
	private final List<IconAdListener> listeners = new ArrayList<IconAdListener>();

	public AdlantisIconAdSet(Context context, String id) {
		this.id = id;
	}

	public void add(AdlantisIconView view) {
		views.add(view);
	}

	public void addRequestListener(IconAdListener listener) {
		listeners.add(listener);
	}

	public void load() {
		Log.i("AdlantisIconAdSet", "load " + id + " for " + views.size() + " view(s): no ad server here");
		for (IconAdListener listener : listeners) {
			listener.onFailedToReceiveAd(this);
		}
	}
}
