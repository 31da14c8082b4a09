// Stand-in for the Adlantis SDK's AdlantisIconView, which no registry serves: an empty view where
// the icons would show.
package jp.adlantis.android;

import android.content.Context;
import android.view.View;

public class AdlantisIconView extends View {

	public AdlantisIconView(Context context) {
		super(context);
	}
}
