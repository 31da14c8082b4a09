package com.beldavan.unityplugin;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part for the tests and the example: launches the game's activity as Android does.
 * Robolectric keeps statics from one test to the next, so the plug-in's singletons are dropped
 * first.
 */
final class PluginHost {

	static Activity launch(Intent intent) throws Exception {
		for (Class<?> singleton : new Class<?>[] { AdlantisIconManager.class, AppExTradeManager.class, AppExitDialog.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		return Robolectric.buildActivity(UnityPlayerProxyActivity.class, intent).setup().get();
	}

	static Activity launch() throws Exception {
		return launch(null);
	}

	/** The messages logged under tag since the test began. */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
