package com.beldavan.unityplugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Unity can't run here, so this launches the game's activity as Android does and makes
 * the calls that a game's scripts make, with the log on standard output. Run it with
 * {@code mvn -q test -Dtest=GameExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		PluginHost.launch();

		MyNotificationManager.init(true);
		MyNotificationManager.setOneTimeNotificationFromApp(1, 60000);
		AdlantisIconManager.Create("icon-ad-id", 0, 0, 320, 80);
		AppExTradeManager.AutoShowCreate("1234", "AdWall", "OnAdWallStatus");
		AppExitDialog.Create("rect-ad-unit-id");
		AppExitDialog.Open("Quit", "Game", "OnExit", "quit", "More games", "Cancel", "https://example.com/more");
	}
}
