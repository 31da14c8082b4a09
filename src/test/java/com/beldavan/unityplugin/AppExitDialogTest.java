/*
 * Checks AppExitDialog: Create builds an MRECT ad view only for a non-empty id, and Open shows a
 * square panel with the ad above a footer of three buttons. Every button closes the dialog: the
 * first also messages Unity, the second opens the URL and the third does nothing more. After
 * dispose, even one called from another thread while a tap lands, the next Open builds a new
 * dialog that still shows the ad. The helpers find views by position, so they rely on itemLayout's
 * parent being the panel, whose first child is the footer holding the buttons.
 */
package com.beldavan.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.unity3d.player.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppExitDialogTest {

	private static void open(String positiveText) {
		// Open's arguments are the first button's text, the object, method and message sent when
		// it is tapped, the second and third button texts, and the URL the second button opens.
		AppExitDialog.Open(positiveText, "Game", "OnExit", "quit", "More", "Cancel", "https://example.com/more");
	}

	private static Button button(int index) {
		// The path runs from itemLayout's parent, the panel, to its first child, the footer, and
		// then to the footer's first child, which holds the three buttons in order.
		ViewGroup footer = (ViewGroup) ((ViewGroup) AppExitDialog.GetInstance().itemLayout.getParent()).getChildAt(0);
		return (Button) ((ViewGroup) footer.getChildAt(0)).getChildAt(index);
	}

	private static void click(int index) {
		button(index).performClick();
		// Draining the main looper runs anything the click posted there before the caller's
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int background(View view) {
		// Backgrounds are compared by the drawable resource id the shadow records when the
		// drawable is loaded.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void createMakesAnMrectAdViewOnlyForARectId() throws Exception {
		PluginHost.launch();
		AppExitDialog.Create("");
		AppExitDialog.Create(null);
		// Neither an empty id nor a null id creates a view.
		assertNull(AppExitDialog.GetInstance().adViewRect);

		AppExitDialog.Create("rect-1");

		ViewGroup.LayoutParams size = AppExitDialog.GetInstance().adViewRect.getLayoutParams();
		// AdView multiplies its 300 by 250 dp by the display density, which is 1 at Robolectric's
		// default mdpi, so the pixels equal the dp.
		assertEquals(300, size.width);
		assertEquals(250, size.height);
		assertEquals(Collections.singletonList("loadAd rect-1: no ad server here"), PluginHost.logged("AdView"));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void openShowsTheSquarePanelWithTheAdAboveThreeButtons() throws Exception {
		PluginHost.launch();
		AppExitDialog.Create("rect-1");

		open("Quit");

		AppExitDialog dialog = AppExitDialog.GetInstance();
		assertTrue(dialog.exitDialog.isShowing());
		assertSame(dialog.adViewRect, dialog.itemLayout.getChildAt(0));
		View panel = (View) dialog.itemLayout.getParent();
		// On this 480-wide screen the panel comes out 480 square.
		assertEquals(480, panel.getLayoutParams().width);
		assertEquals(480, panel.getLayoutParams().height);
		assertEquals(R.drawable.bg_filter_lt, background((View) panel.getParent()));
		View footer = ((ViewGroup) panel).getChildAt(0);
		assertEquals(80, footer.getLayoutParams().height);
		String[] texts = { "Quit", "More", "Cancel" };
		for (int i = 0; i < 3; i++) {
			assertEquals(texts[i], button(i).getText().toString());
			assertEquals(R.drawable.frame_1_2_button, background(button(i)));
			assertEquals(144, button(i).getLayoutParams().width);
		}
	}

	@Test
	public void buttonsDismissAndActAndTheAdComesBackOnTheNextOpen() throws Exception {
		Activity activity = PluginHost.launch();
		AppExitDialog.Create("rect-1");
		AppExitDialog dialog = AppExitDialog.GetInstance();

		open("Quit");
		click(0);
		assertFalse(dialog.exitDialog.isShowing());
		// Closing the dialog takes the ad out of itemLayout, and the next Open puts it back as the
		// first child.
		assertEquals(0, dialog.itemLayout.getChildCount());
		assertEquals(Collections.singletonList("UnitySendMessage Game.OnExit(quit)"), PluginHost.logged("Unity"));

		open("Quit");
		assertSame(dialog.adViewRect, dialog.itemLayout.getChildAt(0));
		click(1);
		assertFalse(dialog.exitDialog.isShowing());
		// The second button starts an ACTION_VIEW intent for the URL instead of messaging Unity.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.com/more", started.getDataString());

		open("Quit");
		click(2);
		assertFalse(dialog.exitDialog.isShowing());
		// The third button adds no Unity message beyond the first click's one and starts no
		// activity.
		assertEquals(1, PluginHost.logged("Unity").size());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void disposeMakesTheNextOpenBuildANewDialog() throws Exception {
		PluginHost.launch();
		open("Quit");
		android.app.Dialog first = AppExitDialog.GetInstance().exitDialog;
		click(2);

		AppExitDialog.dispose();
		open("Leave");

		// After dispose, Open builds and shows a fresh dialog carrying the new button text rather
		// than reshowing the old one.
		assertNotSame(first, AppExitDialog.GetInstance().exitDialog);
		assertTrue(AppExitDialog.GetInstance().exitDialog.isShowing());
		assertEquals("Leave", button(0).getText().toString());
	}

	@Test
	public void tapAfterDisposeClosesTheDialogAndTheNextOpenShowsTheAd() throws Exception {
		PluginHost.launch();
		AppExitDialog.Create("rect-1");
		AppExitDialog dialog = AppExitDialog.GetInstance();
		open("Quit");
		android.app.Dialog first = dialog.exitDialog;
		Button quit = button(0);
		// The game thread is joined before the tap, so its dispose has been called while the
		// dialog is still showing.
		Thread game = new Thread(new Runnable() {
			public void run() {
				AppExitDialog.dispose();
			}
		});
		game.start();
		game.join();

		// A tap that reaches the dialog before the dispose from the game's thread does.
		quit.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(first.isShowing());
		assertEquals(Collections.singletonList("UnitySendMessage Game.OnExit(quit)"), PluginHost.logged("Unity"));

		open("Quit");
		AppExitDialog.dispose();
		// A dispose between two Opens must still leave, once the looper drains, a showing dialog
		// with the ad back in place.
		open("Leave");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.exitDialog.isShowing());
		assertSame(dialog.adViewRect, dialog.itemLayout.getChildAt(0));
	}
}
