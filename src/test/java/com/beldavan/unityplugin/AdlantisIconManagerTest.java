/*
 * Checks under Robolectric that AdlantisIconManager.Create turns a left, top, right, bottom box
 * into one child of a single overlay attached to the activity's content view. It also checks that
 * each Create loads its own icon set by its own id, even when called from another thread. Finally
 * it checks that AllDestroy empties the overlay and that the next Create reuses it. Each test
 * launches through PluginHost, which drops the plug-in's singletons first.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;

import jp.adlantis.android.AdlantisIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdlantisIconManagerTest {

	@Test
	public void createPlacesEachBoxInOneOverlay() throws Exception {
		Activity activity = PluginHost.launch();

		AdlantisIconManager.Create("icon-a", 10, 20, 110, 70);
		AdlantisIconManager.Create("icon-b", 0, 100, 200, 160);

		RelativeLayout overlay = AdlantisIconManager.GetInstance().relativeLayout;
		assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
		assertEquals(2, overlay.getChildCount());
		RelativeLayout.LayoutParams box = (RelativeLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams();
		// Size is right minus left and bottom minus top, and the margins are left and top: for
		// (10, 20, 110, 70) that gives 100 by 50 at 10, 20.
		assertEquals(100, box.width);
		assertEquals(50, box.height);
		assertEquals(10, box.leftMargin);
		assertEquals(20, box.topMargin);
		box = (RelativeLayout.LayoutParams) overlay.getChildAt(1).getLayoutParams();
		assertEquals(200, box.width);
		assertEquals(60, box.height);
		assertEquals(100, box.topMargin);
		// Inside each box, the first child is a group, and that group's first child is the icon
		// view.
		ViewGroup inner = (ViewGroup) ((ViewGroup) overlay.getChildAt(1)).getChildAt(0);
		assertTrue(inner.getChildAt(0) instanceof AdlantisIconView);
		assertEquals(2, PluginHost.logged("AdlantisIconAdSet").size());
		// AdlantisIconAdSet.load logs one line per set with its id and view count, so two Creates
		// give two lines, each for one view.
		assertTrue(PluginHost.logged("AdlantisIconAdSet").get(0).startsWith("load icon-a for 1 view"));
		assertTrue(PluginHost.logged("AdlantisIconAdSet").get(1).startsWith("load icon-b for 1 view"));
	}

	@Test
	public void createsQueuedFromTheGameThreadLoadTheirOwnIds() throws Exception {
		PluginHost.launch();
		Thread game = new Thread(new Runnable() {
			public void run() {
				AdlantisIconManager.Create("icon-a", 10, 20, 110, 70);
				AdlantisIconManager.Create("icon-b", 0, 100, 200, 160);
			}
		});
		game.start();
		game.join();

		// Draining the main looper after the game thread ends runs any work that thread queued
		// there. Both expected lines together show each queued Create kept its own id.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("load icon-a for 1 view(s): no ad server here", "load icon-b for 1 view(s): no ad server here"),
				PluginHost.logged("AdlantisIconAdSet"));
	}

	@Test
	public void allDestroyEmptiesTheOverlayAndCreateReusesIt() throws Exception {
		PluginHost.launch();
		AdlantisIconManager.Create("icon-a", 10, 20, 110, 70);
		RelativeLayout overlay = AdlantisIconManager.GetInstance().relativeLayout;

		AdlantisIconManager.AllDestroy();
		assertEquals(0, overlay.getChildCount());

		AdlantisIconManager.Create("icon-b", 0, 0, 50, 50);
		// AllDestroy removes the boxes but not the overlay, so the next Create adds to the same
		// layout, which is still attached.
		assertSame(overlay, AdlantisIconManager.GetInstance().relativeLayout);
		assertEquals(1, overlay.getChildCount());
		assertTrue(overlay.getParent() != null);
	}
}
