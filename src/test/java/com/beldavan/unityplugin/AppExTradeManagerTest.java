/*
 * Checks AppExTradeManager against AppExTradeSDK.showAd, which logs the ad space and calls back
 * with status -1. The tests cover which ad space Show uses and which object and method receive the
 * forwarded status. They also cover what happens with a non-numeric ad space and with an empty or
 * null target.
 */
package com.beldavan.unityplugin;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppExTradeManagerTest {

	@Test
	public void showSendsTheStatusToTheLatestCreatesTarget() throws Exception {
		PluginHost.launch();

		AppExTradeManager.Create("123", "AdWall", "OnFirst");
		AppExTradeManager.Create("456", "AdWall", "OnStatus");
		AppExTradeManager.Show();

		// The ad space stays the first Create's 123, while the status goes to the second Create's
		// AdWall.OnStatus.
		assertEquals(singletonList("showAd 123: no ad server here"), PluginHost.logged("AppExTradeSDK"));
		assertEquals(singletonList("UnitySendMessage AdWall.OnStatus(-1)"), PluginHost.logged("Unity"));
	}

	@Test
	public void autoShowCreateCreatesAndShowsInOneCall() throws Exception {
		PluginHost.launch();

		AppExTradeManager.AutoShowCreate("77", "AdWall", "OnStatus");

		assertEquals(singletonList("showAd 77: no ad server here"), PluginHost.logged("AppExTradeSDK"));
		assertEquals(singletonList("UnitySendMessage AdWall.OnStatus(-1)"), PluginHost.logged("Unity"));
	}

	@Test
	public void nonNumericAdSpaceLeavesNoSdkAndShowDoesNothing() throws Exception {
		PluginHost.launch();

		AppExTradeManager.Create("wall", "AdWall", "OnStatus");
		AppExTradeManager.Show();

		// "wall" does not parse to a number, so no SDK is kept and adSpaceId stays 0. Show
		// therefore logs nothing and sends nothing.
		assertNull(AppExTradeManager.GetInstance().mAppExTradeSDK);
		assertEquals(0, AppExTradeManager.GetInstance().adSpaceId);
		assertTrue(PluginHost.logged("AppExTradeSDK").isEmpty());
		assertTrue(PluginHost.logged("Unity").isEmpty());
	}

	@Test
	public void emptyOrNullTargetNameSendsNothing() throws Exception {
		PluginHost.launch();

		AppExTradeManager.AutoShowCreate("77", "", "OnStatus");
		AppExTradeManager.Create("77", "AdWall", null);
		AppExTradeManager.Show();

		// Both showAd calls still run. An empty object name in the first call and a null method in
		// the second stop only the UnitySendMessage.
		assertEquals(2, PluginHost.logged("AppExTradeSDK").size());
		assertTrue(PluginHost.logged("Unity").isEmpty());
	}
}
