package com.beldavan.unityplugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The plug-in's link to Unity: the activity the game runs in, and messages to the game's objects.
 */
public class Utility {

	private static Utility instance;

	public static Utility GetInstance() {
		if (instance == null) {
			instance = new Utility();
		}
		return instance;
	}

	public static Activity GetActivity() {
		return UnityPlayer.currentActivity;
	}

	public void UnitySendMessage(String gameObject, String method, String message) {
		UnityPlayer.UnitySendMessage(gameObject, method, message);
	}
}
