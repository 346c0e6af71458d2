/*
 * Drives the app's start under Robolectric by starting screens and tapping their views. The splash
 * is left to run on the main looper's clock until it hands over to the main menu. Each cell of the
 * menu's grid is tapped to check which screen it starts. The exit item is reached through menu,
 * which opens the options popup, takes the newest window and uses find to walk that window's views
 * for the item's title.
 */
package com.elladex.zgklt.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.zgklt.AppTest;
import com.elladex.zgklt.alert.ExitAppAlert;
import com.elladex.zgklt.exam.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start: splash, the main menu's grid and the MENU popup's exit. */
public class StartTest extends AppTest {

	/** Opens the screen's MENU popup as the menu key does and taps the item with this title. */
	static void menu(Activity screen, String title) {
		screen.openOptionsMenu();
		// Idling lets the popup attach its window before the window list is read.
		ShadowLooper.idleMainLooper();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The newest window is the popup just opened; if no title matches, find returns null and
		// the getParent call below throws NullPointerException.
		View item = find(windows.get(windows.size() - 1), title);
		((View) item.getParent()).performClick();
		// Runs the work the click posted, such as showing a dialog.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Depth-first, children in index order: returns the first TextView whose whole text equals
	 * text, or null if none does; text must not be null.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void splashOpensMainMenuWhoseGridOpensTheModules() throws Exception {
		Activity splash = start(SplashActivity_.class, null);
		// At 1900 ms nothing has been started yet, and 100 ms later the main menu has been, so the
		// hand-over falls after 1900 ms and no later than 2000 ms.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent intent = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity_ main = start(MainActivity_.class, intent);
		GridView grid = main.findViewById(R.id.gridView);
		// The five cells map by index to the five modules below.
		assertEquals(5, grid.getAdapter().getCount());
		Class<?>[] modules = { MrltActivity_.class, TtksActivity_.class, MrtsActivity_.class, XiaoxiActivity_.class,
				GkyhqActivity_.class };
		for (int i = 0; i < modules.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(modules[i].getName(), next(main).getComponent().getClassName());
		}
	}

	@Test
	public void menuExitConfirmSendsTheAppHome() throws Exception {
		MainActivity_ main = start(MainActivity_.class, null);
		// The stored value 120 comes back as the system brightness once exit is confirmed, as the
		// last assertion checks.
		new SharedXmlUtil(main).write("USER_SCREEN_NUMBER", 120);
		menu(main, main.getString(R.string.menu_exist));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof ExitAppAlert);

		alert.findViewById(R.id.cancelButton).performClick();
		// Cancel closes the alert and starts nothing.
		assertTrue(!alert.isShowing());
		assertNull(Shadows.shadowOf(main).getNextStartedActivity());

		// The menu is opened again to get a fresh alert, since the first one was dismissed.
		menu(main, main.getString(R.string.menu_exist));
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		Intent home = next(main);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(120, Settings.System.getInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}
}
